/*
 * Callback base whose result is an HttpHead wrapping data of class E; it fixes that class and a
 * shape flag, object or list, at construction so the code that parses the response can read both
 * through the getters.
 */
package com.solmera.xyclient.xytv.net.callback;

import android.support.annotation.IntDef;

import com.solmera.xyclient.xytv.net.http.bean.HttpHead;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HttpHeadResponse<E> extends HttpResponse<HttpHead<E>> {

    private final Class<E> clazz;
    private final int type;

    /**
     * 请尽线使用以方法构造
     * {@link HttpHeadResponse#TYPE_LIST}
     * {@link HttpHeadResponse#TYPE_OBJECT}
     *
     * @param type 某些字段会变动，数据list指的是data中含有data字段的类型
     * @param clazz HttpHead 中的 data 的类型
     */
    public HttpHeadResponse(@DataType int type, Class<E> clazz) {
        this.type = type;
        this.clazz = clazz;
    }


    public HttpHeadResponse(Class<E> clazz) {
        this.type = TYPE_OBJECT;
        this.clazz = clazz;
    }

    public int getType() {
        return type;
    }

    public Class<E> getClazz() {
        return clazz;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_OBJECT, TYPE_LIST})
    public @interface DataType{}

    public static final int TYPE_OBJECT = 0; // 默认为 object 形式
    public static final int TYPE_LIST = 1;

    /**
     * Private and always throwing, so it only serves to block building an instance without a data
     * class.
     */
    private HttpHeadResponse() throws IllegalAccessException {
        throw new IllegalAccessException("该构造器不允许你调用...");
    }



}
