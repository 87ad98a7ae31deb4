/*
 * Extends MediaInfo with path, MIME type, codec, duration and bitrate, and carries them through a
 * Parcel. The parent's fields go first, then these five in a fixed order. CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package com.prilaren.vavcomposition.utils.file;

import android.os.Parcel;
import android.os.Parcelable;

import app.export.util.media.MediaInfo;

public class VideoInfo extends MediaInfo {

    public String path;
    public String mimeType;
    public String codec;
    public long duration;
    public long bitrate;

    public VideoInfo(Parcel in) {
        super(in);
        // Read order must exactly match the write order in writeToParcel, or the fields receive
        // each other's values.
        path = in.readString();
        mimeType = in.readString();
        codec = in.readString();
        duration = in.readLong();
        bitrate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeString(codec);
        dest.writeLong(duration);
        dest.writeLong(bitrate);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

}
