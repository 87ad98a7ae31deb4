/*
 * Holds the width, height, edge-cropped file path and edge amount of a face crop, and can be
 * written to a Parcel or serialized.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FaceCropData implements Parcelable, Serializable {
    public static final String TAG = "FaceCropData";

    public int width;
    public int height;

    public String cropWithEdgePath;
    public int cropEdge;

    public FaceCropData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(cropWithEdgePath);
        parcel.writeInt(cropEdge);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: width, height, path,
     * edge. Changing one order without the other scrambles the values.
     */
    public FaceCropData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        cropWithEdgePath = in.readString();
        cropEdge = in.readInt();
    }

    public static final Creator<FaceCropData> CREATOR = new Creator<FaceCropData>() {
        @Override
        public FaceCropData createFromParcel(Parcel parcel) {
            return new FaceCropData(parcel);
        }

        @Override
        public FaceCropData[] newArray(int i) {
            return new FaceCropData[i];
        }
    };
}
