/*
 * Holds a request's numeric result code and message together in public mutable fields, both set by
 * the constructor.
 */
package com.calvinia.face.app.http.resposeBean;

/**
 * The outcome of a failed request handed to a ResponseCallback: its result code and message.
 */
public class ResponseBean {
    public int resultCode;
    public String message;

    public ResponseBean(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }
}
