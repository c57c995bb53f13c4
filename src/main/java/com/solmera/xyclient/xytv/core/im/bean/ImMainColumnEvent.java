/*
 * Pairs a ShowMainColumn with an int operator code; the OPERATOR_TYPE constants give its values as
 * 1 add, 2 delete and 3 modify.
 */
package com.solmera.xyclient.xytv.core.im.bean;

import com.solmera.xyclient.xytv.net.http.bean.Show.ShowMainColumn;

public class ImMainColumnEvent {

    public static final int OPERATOR_TYPE_ADD = 1;
    public static final int OPERATOR_TYPE_DEL = 2;
    public static final int OPERATOR_TYPE_MODIFY = 3;

    /**
     * 具体数据
     */
    private ShowMainColumn data;
    /**
     * 添加 1 删除 2 修改3
     */
    private int operator;

}
