/*
 * Declares four callbacks, one for each outcome a gift-code conversion reports.
 */
package com.calvinia.face.app.covert;

public interface CovertCodeCallback {
    void onGiftCodeConverted();

    void onGiftCodeConvertSuccess();

    void onGiftCodeInvalid();

    void onNetworkFail();
}
