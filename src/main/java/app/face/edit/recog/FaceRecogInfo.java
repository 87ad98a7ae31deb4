/*
 * Pairs recognition data for a face with its crop holder, which may stay null.
 */
package app.face.edit.recog;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;

public class FaceRecogInfo {

    public FaceRecogData recogData;
    public FaceRecogUtil.CropHolder cropHolder;

}
