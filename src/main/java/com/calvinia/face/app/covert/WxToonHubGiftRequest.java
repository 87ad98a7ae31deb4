/*
 * Bundles device code, union id and gift code into one object and defines the integer result codes
 * for a gift request.
 */
package com.calvinia.face.app.covert;

public class WxToonHubGiftRequest {
    public static final String TAG = "WxToonHubGiftRequest";
    /**
     * Every failure code is negative; only zero denotes success.
     */
    public static final int GIFT_RESPONSE_CODE_INPUT_ERROR = -3;
    public static final int GIFT_RESPONSE_CODE_ILLEGAL_GIFT_CODE = -310;
    public static final int GIFT_RESPONSE_CODE_GIFT_CODE_CONVERTED = -311;
    public static final int GIFT_RESPONSE_CODE_SERVER_ERROR = -1;
    public static final int  GIFT_RESPONSE_CODE_SUCCESS = 0;

    public String deviceCode;
    public String unionId;
    public String giftCode;

    /**
     * Stores the arguments as given, with no checks, so nulls pass straight through to the fields.
     */
    public WxToonHubGiftRequest(String deviceCode, String unionId, String giftCode) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
        this.giftCode = giftCode;
    }
}
