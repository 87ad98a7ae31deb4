/*
 * Places a hair sticker on a face photo. createHairDocument builds a Project with the photo as
 * layer 0, stores face landmarks (given or detected) in the shared landmarks field and adds a
 * transformed hair layer. applyHairLayer later swaps the hair at index 1 using those stored
 * landmarks, so createHairDocument must run first. Both use calculateMatrix to map two anchor
 * points on the hair bitmap onto two landmark points. The singleton also holds the gender flag
 * used for catalog ordering, plus faceIndex and rotation, which pick the face and add a rotation.
 */
package app.haircut.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.layer.Layer;
import app.layer.StickerLayer;
import app.util.AssetHelper;
import app.util.FloatRect;
import app.vision.FaceLandmarkDetector;
import app.data.BitmapUtils;
import photo.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HairStickerComposer {
    public static HairStickerComposer instance;
    public float[] landmarks;
    public int faceIndex = 0;
    public float rotation = 0.0f;
    public boolean isFemale;

    public static HairStickerComposer getInstance() {
        if (instance == null) {
            synchronized (HairStickerComposer.class) {
                if (instance == null) {
                    instance = new HairStickerComposer();
                }
            }
        }
        return instance;
    }

    /**
     * Translates so that p3 lands on p1, scales uniformly by |p1p2| / |p3p4| about p1, then
     * rotates by the given degrees about p1. Example: p1 (100,200), p2 (300,200), p3 (50,60), p4
     * (150,60) give a translation of (50,140) and a scale of 2, so p3 maps to (100,200) and p4 to
     * (300,200), which is exactly p2. If p3 and p4 coincide, the division gives an infinite or NaN
     * scale.
     */
    public void calculateMatrix(Matrix matrix, PointF p1, PointF p2, PointF p3, PointF p4, float rotation) {
        float left1 = p3.x;
        float left0 = p1.x;
        matrix.postTranslate(left0 - left1, p1.y - p3.y);

        double dist1 = BitmapUtils.distance(p1, p2);
        double dist2 = BitmapUtils.distance(p3, p4);
        float scale = (float) (dist1 / dist2);
        Log.d("HairStickerHelper", "calculateMatrix: scale = " + scale);

        matrix.postScale(scale, scale, p1.x, p1.y);
        matrix.postRotate(rotation, p1.x, p1.y);
    }

    /**
     * Returns the new hair layer, or null when the hair bitmap is missing or cannot be decoded, or
     * when anything throws. The old hair at index 1 is removed first, so a null result still
     * leaves the project without a hair layer.
     */
    public Layer applyHairLayer(Project project, HairItem hairItem) {
        Bitmap fileBitmap = null;
        Layer outputLayer = null;

        try {
            long startTime = System.currentTimeMillis();

            // drop the previous hair layer
            List<Layer> layerList = project.layers;
            int layerCount = layerList.size();
            if (layerCount > 1) {
                project.layers.remove(1);
            }

            // open hair_bitmap
            if (AssetHelper.assetExists(App.appContext, hairItem.getRelPath())) {
                fileBitmap = BitmapUtils.loadBitmap(hairItem.getRelPath());
            } else {
                String hairLocalPath = hairItem.getLocalPath();
                File bitmapFile = new File(hairLocalPath);
                if (bitmapFile.exists()) {
                    fileBitmap = BitmapFactory.decodeFile(hairItem.getLocalPath());
                }
            }
            if (fileBitmap == null) {
                return null;
            }

            // get landmarks
            int offsetBase = 5 + faceIndex * 72 * 3;
            PointF forehead_left = new PointF((landmarks[offsetBase + 2 * hairItem.position[2]]), landmarks[offsetBase + 2 * hairItem.position[2] + 1]);
            PointF forehead_right = new PointF((landmarks[offsetBase + 2 * hairItem.position[5]]), landmarks[offsetBase + 2 * hairItem.position[5] + 1]);
            PointF anchor_left = new PointF(hairItem.position[0], hairItem.position[1]);
            PointF anchor_right = new PointF(hairItem.position[3], hairItem.position[4]);

            Matrix matrix = new Matrix();
            Layer layer = new StickerLayer();

            float[] pointArray = BitmapUtils.createCornerPoints(fileBitmap.getWidth(), fileBitmap.getHeight());

            calculateMatrix(matrix, forehead_left, forehead_right, anchor_left, anchor_right, rotation);
            matrix.mapPoints(pointArray);

            PointF centerPt = BitmapUtils.computeCenter(pointArray);
            // Bakes the transform into the bitmap; the layer is centred on the mapped corners' center.
            Bitmap processed = Bitmap.createBitmap(fileBitmap, 0, 0, fileBitmap.getWidth(), fileBitmap.getHeight(), matrix, true);

            layer.changeImage(processed, project.id, false);

            // createBitmap with a matrix sizes the result to the transformed bounds and drops the
            // translation, so placement comes only from the mapped center: left is center x minus
            // half the processed width, and top is center y minus half the height.
            FloatRect layerRect = new FloatRect(centerPt.x - processed.getWidth() / 2f, centerPt.y - processed.getHeight() / 2f, processed.getWidth(), processed.getHeight());
            layer.init(layerRect);

            BitmapUtils.recycleBitmap(processed);

            layer.isUserPicture = false;
            layer.canMove = true;
            layer.id = UUID.randomUUID().getLeastSignificantBits();
            layer.reset1(0.0f, 0.0f, 0.0f, 0.0f);

            // add to project
            project.addLayer(layer);

            // release
            BitmapUtils.recycleBitmap(fileBitmap);

            Layer projLayer = project.layers.get(0);
            projLayer.reset1(0.0f, 0.0f, 0.0f, 0.0f);

            // Elapsed time is logged in seconds, e.g. 1500 ms logs 1.5.
            long costMs = System.currentTimeMillis() - startTime;
            StringBuilder sb = new StringBuilder();
            sb.append("-耗时");
            sb.append(costMs / 1000.0f);
            sb.append("s");
            Log.d("应用发型", sb.toString());

            outputLayer = layer;
            return outputLayer;
        } catch (Throwable t) {
            t.printStackTrace();
            outputLayer = null;
        }
        return outputLayer;
    }

    /**
     * Both filters keep source order and return new lists without changing the source; a null
     * source throws NullPointerException.
     */
    public List<HairItem> filterFemale(List<HairItem> sourceList) {
        List<HairItem> resultList = new ArrayList<>();
        for (final HairItem item : sourceList) {
            if (item.isFemale) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public List<HairItem> filterMale(List<HairItem> existingList) {
        List<HairItem> maleList = new ArrayList<>();
        for (final HairItem item : existingList) {
            if (!item.isFemale) {
                maleList.add(item);
            }
        }
        return maleList;
    }

    /**
     * The project takes the source bitmap's size and holds the photo as layer 0 and the hair as
     * layer 1, the index that applyHairLayer and EditInitRunnable rely on. The landmarks field is
     * overwritten before the hair is loaded, so it changes even when null is returned. Null is
     * returned when the downloaded file is missing, decoding fails or anything throws; if
     * detection yields null, the landmark reads throw and the catch returns null.
     */
    public Project createHairDocument(Bitmap sourceBitmap, float[] inputLandmarks, HairItem targetHair) {
        try {
            int bitmapW = sourceBitmap.getWidth();
            int bitmapH = sourceBitmap.getHeight();

            Project resultProject = new Project(bitmapW, bitmapH);
            resultProject.addNewLayerFromBitmap(sourceBitmap, false, false);

            if (inputLandmarks != null) {
                landmarks = inputLandmarks;
            } else {
                float[] detectedLandmarks = FaceLandmarkDetector.instance.detectFaces(sourceBitmap);
                landmarks = detectedLandmarks;
            }

            // open hair_bitmap
            Bitmap hairSrcBitmap;
            if (AssetHelper.assetExists(App.appContext, targetHair.getRelPath())) {
                hairSrcBitmap = BitmapUtils.loadBitmap(targetHair.getRelPath());
            } else {
                String localPath = targetHair.getLocalPath();
                File localFile = new File(localPath);
                if (!localFile.exists()) {
                    return null;
                }
                Bitmap decodedBitmap = BitmapFactory.decodeFile(targetHair.getLocalPath());
                hairSrcBitmap = decodedBitmap;
            }

            if (hairSrcBitmap == null) {
                return null;
            }

            // get landmarks
            int offsetBase = 5 + faceIndex * 72 * 3;
            PointF forehead_left = new PointF((landmarks[offsetBase + 2 * targetHair.position[2]]), landmarks[offsetBase + 2 * targetHair.position[2] + 1]);
            PointF forehead_right = new PointF((landmarks[offsetBase + 2 * targetHair.position[5]]), landmarks[offsetBase + 2 * targetHair.position[5] + 1]);
            PointF anchor_left = new PointF(targetHair.position[0], targetHair.position[1]);
            PointF anchor_right = new PointF(targetHair.position[3], targetHair.position[4]);

            Matrix matrix = new Matrix();
            Layer layer = new StickerLayer();

            float[] uvCoords = BitmapUtils.createCornerPoints(hairSrcBitmap.getWidth(), hairSrcBitmap.getHeight());

            calculateMatrix(matrix, forehead_left, forehead_right, anchor_left, anchor_right, rotation);
            matrix.mapPoints(uvCoords);

            PointF cornerCenter = BitmapUtils.computeCenter(uvCoords);
            Bitmap processed = Bitmap.createBitmap(hairSrcBitmap, 0, 0, hairSrcBitmap.getWidth(), hairSrcBitmap.getHeight(), matrix, true);

            layer.changeImage(processed, resultProject.id, false);

            FloatRect layerRect = new FloatRect(cornerCenter.x - processed.getWidth() / 2f, cornerCenter.y - processed.getHeight() / 2f, processed.getWidth(), processed.getHeight());
            layer.init(layerRect);

            BitmapUtils.recycleBitmap(processed);

            layer.isUserPicture = false;
            layer.canMove = true;
            layer.id = UUID.randomUUID().getLeastSignificantBits();
            resultProject.addLayer(layer);

            // release
            BitmapUtils.recycleBitmap(hairSrcBitmap);

            return resultProject;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
