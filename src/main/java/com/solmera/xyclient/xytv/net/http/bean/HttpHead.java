package com.solmera.xyclient.xytv.net.http.bean;

import java.util.List;

/**
 * The server's answer envelope: {"errcode": 0, "msg": "...", "data": ...}. errcode 0 is success.
 * For list requests the data array is parsed into dataList.
 */
public class HttpHead<E> {
    private int errcode;
    private String msg;
    private E data;
    private List<E> dataList;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }

    public List<E> getDataList() {
        return dataList;
    }

    public void setDataList(List<E> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "HttpHead{errcode=" + errcode + ", msg='" + msg + "', data=" + data
                + ", dataList=" + dataList + "}";
    }
}
