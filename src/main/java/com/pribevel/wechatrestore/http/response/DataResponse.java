/*
 * Holds a status code and payload; only code 0 is ok, so -1 and every other code mean failure.
 */
package com.pribevel.wechatrestore.http.response;

public class DataResponse<T> {

    private final int code;
    private final T data;

    public DataResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public boolean isOk() {
        return code == 0;
    }

    public T getData() {
        return data;
    }
}
