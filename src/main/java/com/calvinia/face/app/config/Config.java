/*
 * Plain settings holder whose public fields are read and written directly, with an optional
 * privacy group that may be null.
 */
package com.calvinia.face.app.config;

import androidx.annotation.Nullable;

import com.calvinia.face.app.bean.FaceTrixConfig;

public class Config implements FaceTrixConfig {

    /**
     * Non-static, so each Privacy object needs an enclosing Config instance before it can be
     * created.
     */
    public class Privacy {
        public boolean webUpdate;
        public String url;
        public String urlXiaomi;
        public String urlOppo;
        public String urlHuawei;
        public String urlVivo;
        public String urlYingyongbao;
    }

    public int versionCode;
    public boolean ratingSwitch;
    public int rating;
    @Nullable
    public Privacy privacy;
    public int percentForIncentiveRate;
    public boolean huaweiAdSwitch;
    public int percentForGetResult;
}
