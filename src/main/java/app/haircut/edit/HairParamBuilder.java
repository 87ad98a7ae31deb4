/*
 * Builds the starting hair document for a user photo and hands it back as a HairPathParam.
 * prepareParam sets the composer's gender, rebuilds the catalog and queues composeHair on the
 * background executor with the first hair. composeHair creates the Project and posts deliverParam
 * to the main thread, which wraps the document, gender and image path for the callback. The
 * document field carries the result between these steps.
 */
package app.haircut.edit;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.haircut.HairPathParam;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.util.ThreadUtils;
import photo.project.Project;

public class HairParamBuilder {
    public boolean isFemale;
    public String userImagePath;
    public Project document;
    public HairPathParam hairParam;

    public HairParamBuilder(boolean gender, String imagePath) {
        isFemale = gender;
        userImagePath = imagePath;
    }

    /**
     * A null document means composing failed, and the callback then receives null instead of a
     * param; otherwise a fresh HairPathParam is made on each call.
     */
    public void deliverParam(Callback param1) {
        if (document == null) {
            if (param1 != null) {
                param1.onCallback(null);
            }
            return;
        }

        hairParam = new HairPathParam();
        hairParam.project = document;
        hairParam.isFemale = isFemale;
        hairParam.userImagePath = userImagePath;

        if (param1 != null) {
            param1.onCallback(hairParam);
        }
    }

    /**
     * With no bitmap, the image at userImagePath is decoded with 1280 for both target sizes and
     * passed with null landmarks, so createHairDocument runs face detection and the caller's
     * landmarks are ignored; any Throwable leaves document null. With a bitmap, the given
     * landmarks are used. In both cases delivery is posted to the main thread with no delay.
     */
    public void composeHair(Bitmap bitmap, HairItem hairItem, float[] landmarks, final Callback callback) {
        if (bitmap == null) {
            HairStickerComposer composer = HairStickerComposer.getInstance();
            final String imgPath = userImagePath;
            final int targetW = 1280;
            final int targetH = 1280;

            Project finalDocument = null;
            try {
                Bitmap sourceBitmap = BitmapUtils.decodeScaled(imgPath, targetW, targetH);
                finalDocument = composer.createHairDocument(sourceBitmap, null, hairItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            document = finalDocument;
        } else {
            HairStickerComposer composer = HairStickerComposer.getInstance();
            document = composer.createHairDocument(bitmap, landmarks, hairItem);
        }

        ThreadUtils.postOnMainThread(() -> {
            deliverParam(callback);
        }, 0);
    }

    /**
     * The composer's gender must be set before buildHairList because the list is ordered by it, so
     * index 0 is the first hair for that gender; with isFemale, for example, it is category 0's
     * first female item when one exists.
     */
    public void prepareParam(Bitmap bitmap, float[] facePoints, final Callback<HairPathParam> cb) {
        HairStickerComposer composer = HairStickerComposer.getInstance();
        composer.isFemale = isFemale;

        // 默认底发
        HairCatalog catalog = HairCatalog.getInstance();
        catalog.buildHairList();

        HairCatalog singleton = HairCatalog.getInstance();
        if (singleton.allHairs == null) {
            singleton.buildHairList();
        }

        final HairItem defaultHair = singleton.allHairs.get(0);
        Runnable task = () -> composeHair(bitmap, defaultHair, facePoints, cb);
        ThreadUtils.executor.execute(task);
    }
}
