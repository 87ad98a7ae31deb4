package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the maker's reader of encrypted assets (shaders under akaf/, glsl/ and saber/,
 * models, masks). Those assets are hidden and no decoder exists here: init always fails, so the
 * callers take their failure path (isInitFailure), and every read answers that nothing could be
 * read: an empty shader text, no bytes, no image.
 */
public class EncryptShaderUtil {

    public static final EncryptShaderUtil instance = new EncryptShaderUtil();

    public boolean isInitFailure = true;

    public void init(Context context) {
        isInitFailure = true;
    }

    public String getShaderStringFromAsset(String assetPath) {
        return "";
    }

    public byte[] getBinFromAsset(String assetPath) {
        return null;
    }

    public byte[] getBinFromFullPath(String path) {
        return null;
    }

    public Bitmap getImageFromAsset(String assetPath) {
        return null;
    }
}
