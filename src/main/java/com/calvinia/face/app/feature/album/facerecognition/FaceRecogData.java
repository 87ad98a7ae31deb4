/*
 * Records the size of the source bitmap and the face rectangle chosen in it, and check tells
 * whether such a record is complete. Records are written to and rebuilt from a Parcel through
 * CREATOR, in a fixed field order.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FaceRecogData implements Parcelable, Serializable {
    public static final String TAG = "FaceRecogData";

    public int sourceBitmapWidth;
    public int sourceBitmapHeight;
    public RectF usedFaceRect;

    /**
     * Returns true only for a non-null record with a positive width, a positive height and a face
     * rectangle; a 1080 by 0 size, for example, fails.
     */
    public static boolean check(FaceRecogData data) {
        if (data == null) {
            return false;
        }
        if (data.getSourceBitmapWidth() > 0
                && data.getSourceBitmapHeight() > 0
                && data.getUsedFaceRect() != null) {
            return true;
        }
        return false;
    }

    public FaceRecogData() {
    }

    public int getSourceBitmapHeight() {
        return sourceBitmapHeight;
    }

    public int getSourceBitmapWidth() {
        return sourceBitmapWidth;
    }

    public RectF getUsedFaceRect() {
        return usedFaceRect;
    }

    public void setSourceBitmapSize(int width, int height) {
        this.sourceBitmapWidth = width;
        this.sourceBitmapHeight = height;
    }

    /**
     * Stores a copy, so later changes to the caller's rectangle do not change this record.
     */
    public void setUsedFaceRect(RectF usedFaceRect) {
        this.usedFaceRect = new RectF(usedFaceRect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.sourceBitmapWidth);
        parcel.writeInt(this.sourceBitmapHeight);
        parcel.writeParcelable(this.usedFaceRect, i);
    }

    /**
     * Must read the two ints and then the rectangle, matching writeToParcel. The RectF class
     * loader is passed so that the rectangle can be recreated.
     */
    public FaceRecogData(Parcel in) {
        this.sourceBitmapWidth = in.readInt();
        this.sourceBitmapHeight = in.readInt();
        this.usedFaceRect = in.readParcelable(RectF.class.getClassLoader());
    }

    public static final Creator<FaceRecogData> CREATOR = new Creator<FaceRecogData>() {
        @Override
        public FaceRecogData createFromParcel(Parcel parcel) {
            return new FaceRecogData(parcel);
        }

        @Override
        public FaceRecogData[] newArray(int i) {
            return new FaceRecogData[i];
        }
    };
}
