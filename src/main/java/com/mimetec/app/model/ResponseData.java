/*
 * Generic response holder with code, message and payload. Only data has a getter, and toString
 * shows all three.
 */
package com.mimetec.app.model;

public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseData{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
