/*
 * Describes one hairstyle entry read through Jackson; @JsonIgnore keeps the derived getters out of
 * JSON. Previews come from bundled assets when present, otherwise from a resolved URL. Resource
 * images live under "hair/res/" both remotely and in the app's files directory.
 */
package com.calvinia.face.app.feature.haircut;

import androidx.annotation.NonNull;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.UrlUtils;
import app.download.DownloadState;

import com.calvinia.face.app.App;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class HairItem implements Cloneable {
    public int id;
    /**
     * 中文名称
     */
    public String nameCN;
    /**
     * 英文名称
     */
    public String nameEN;
    /**
     * 是否女性
     */
    public boolean isFemale;
    /**
     * 是否专业版
     */
    public int pro;
    /**
     * 预览图，hair/previews 文件夹中的图片
     */
    public String previewImage;
    /**
     * 素材图片，hair/res 文件夹中的图片
     */
    public String resImage;
    public int[] position;

    public DownloadState downloadState;

    @JsonIgnore
    public String getPreviewUrl() {
        // A preview bundled in assets gets an asset URL; otherwise the relative path is resolved
        // to a full URL.
        if (FileUtils.isAssetExistsInDir(previewImage, "hair/previews")) {
            return "file:///android_asset/hair/previews/" + previewImage;
        }
        return UrlUtils.resolveUrl("hair/previews/" + previewImage);
    }

    @JsonIgnore
    public String getResourceUrl() {
        return UrlUtils.resolveUrl(getRelPath());
    }

    /**
     * Shallow copy: the position array and downloadState are shared with the original. Since the
     * class implements Cloneable, the catch branch is not reached.
     */
    @NonNull
    @Override
    public HairItem clone() {
        HairItem obj = null;
        try {
            obj = (HairItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Always returns nameCN; the isAvailable result is discarded.
     */
    @JsonIgnore
    public String getName() {
        AppUtils.isAvailable();
        return nameCN;
    }

    @JsonIgnore
    public String getRelPath() {
        return "hair/res/" + resImage;
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and then the internal
     * files directory is used instead.
     */
    @JsonIgnore
    public static String getResourceDir() {
        if (App.appContext.getExternalFilesDir("") == null) {
            return App.appContext.getFilesDir().getAbsolutePath();
        }
        return App.appContext.getExternalFilesDir("").getAbsolutePath();
    }

    /**
     * Example: resImage "x.png" gives the resource dir followed by "/hair/res/x.png".
     */
    @JsonIgnore
    public String getLocalPath() {
        return getResourceDir() + File.separator + getRelPath();
    }
}
