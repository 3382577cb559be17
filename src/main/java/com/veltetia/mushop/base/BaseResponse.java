/*
 * Generic reply wrapper: an unset code reads 0, unset msg and data stay null.
 */
package com.veltetia.mushop.base;

public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
