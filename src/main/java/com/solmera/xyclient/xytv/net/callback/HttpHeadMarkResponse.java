package com.solmera.xyclient.xytv.net.callback;

public abstract class HttpHeadMarkResponse<T,E> extends HttpHeadResponse<E> {


    /**
     * Identifies which request this handler serves. It is fixed at construction and not checked
     * for null.
     */
    private final T mark;

    /**
     * 请尽线使用以方法构造
     * {@link HttpHeadResponse#TYPE_LIST}
     * {@link HttpHeadResponse#TYPE_OBJECT}
     *
     * @param mark 标记是什么请求
     * @param type 某些字段会变动，数据listz指的是data中含有data字段的类型
     * @param clazz HttpHead 中的 data 的类型
     */
    public HttpHeadMarkResponse(T mark, @HttpHeadResponse.DataType int type, Class<E> clazz) {
        super(type, clazz);
        this.mark = mark;
    }

    public T getMark() {
        return mark;
    }
}
