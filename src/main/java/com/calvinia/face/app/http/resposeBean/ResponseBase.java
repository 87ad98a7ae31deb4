/*
 * Pairs each outcome with its numeric code, SUCCESS 0 and ERROR -1, read through getResultCode.
 */
package com.calvinia.face.app.http.resposeBean;

/**
 * The result codes of the app's requests.
 */
public enum ResponseBase {
    SUCCESS(0),
    ERROR(-1);

    private final int resultCode;

    ResponseBase(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
