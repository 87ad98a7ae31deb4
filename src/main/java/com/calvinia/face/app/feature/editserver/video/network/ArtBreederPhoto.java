/*
 * Describes one face photo, either preset or chosen by the user, as a real or a model face. For
 * preset photos, the getters build relative paths from faceType plus the thumbnail and raw names.
 * For user photos, the thumbnail comes from localPath and the raw image from uploadUrl.
 * setUserPhoto switches the object to user mode and clears isUploaded, so an upload step must then
 * fill uploadUrl and set the flag again. equal compares the identity fields, and also compares
 * localPath when both photos are user photos.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import androidx.annotation.IntDef;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 人脸选择照片信息
 */
public class ArtBreederPhoto implements Serializable {

    /**
     * SOURCE retention makes this a compile-time check only; at runtime photoType is a plain int.
     */
    @IntDef({PhotoType.USER_PHOTO, PhotoType.PRESET_PHOTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoType {
        int PRESET_PHOTO = 0; // 预设的

        int USER_PHOTO = 1; // 用户自己选择的
    }

    // 人脸类型
    @IntDef({FaceType.REAL_FACE, FaceType.MODEL_FACE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FaceType {
        int REAL_FACE = 0;  // 真实人脸
        int MODEL_FACE = 1; // 模型人脸
    }

    public int photoType = PhotoType.PRESET_PHOTO;

    public int faceType; // 真实人脸或模型人脸

    public int id = -1;

    public String thumbnail = "";

    public String raw = "";

    public int pro = 0;

    @JsonIgnore
    public boolean equal(ArtBreederPhoto other) {
        if (other == null) return false;
        if (this.photoType == ArtBreederPhoto.PhotoType.USER_PHOTO && other.photoType == ArtBreederPhoto.PhotoType.USER_PHOTO) {
            // localPath is compared only when both sides are user photos; for presets it is
            // ignored.
            if (!this.localPath.equals(other.localPath)) {
                return false;
            }
        }

        // The String fields default to "", so these equals calls succeed unless a caller stores
        // null in this object's thumbnail or raw.
        return this.faceType == other.faceType && this.photoType == other.photoType &&
                this.id == other.id && this.thumbnail.equals(other.thumbnail) &&
                this.raw.equals(other.raw) && this.pro == other.pro;
    }

    @JsonIgnore
    public boolean isProB() {
        return this.pro == 1;

    }


    // USER_PHOTO
    // 本地图片
    public String localPath = "";

    // 上传的圖片文件
    public String uploadPath = "";

    // 上传的链接
    public String uploadUrl = "";

    /**
     * Defaults to true, so presets count as already uploaded; setUserPhoto sets it to false.
     */
    public boolean isUploaded = true;

    @JsonIgnore
    public void setUserPhoto(String localPath, int faceType) {
        this.photoType = ArtBreederPhoto.PhotoType.USER_PHOTO;
        this.faceType = faceType;
        this.id = -1;
        this.pro = 0;
        this.localPath = localPath;
        this.isUploaded = false;
    }

    public boolean isCelebs = false;

    @JsonIgnore
    public String getRawUrl() {
        if (photoType == PhotoType.USER_PHOTO) {
            return uploadUrl;
        } else {
            // Example: a preset real face with raw "a.jpg" yields "artbreeder/realface/raw/a.jpg".
            // Any faceType other than REAL_FACE maps to "modelface".
            String url = new StringBuilder("artbreeder/")
                    .append(faceType == FaceType.REAL_FACE ? "realface" : "modelface")
                    .append("/raw/").toString();
            return url + raw;
        }
    }

    @JsonIgnore
    public String getThumbnailUrl() {
        if (photoType == PhotoType.USER_PHOTO ) {
            // For user photos the thumbnail is the local file path, not a remote path.
            return localPath;
        } else {
            String url = new StringBuilder("artbreeder/")
                    .append(faceType == FaceType.REAL_FACE ? "realface" : "modelface")
                    .append("/thumbnail/").toString();
            return url + thumbnail;
        }
    }

}
