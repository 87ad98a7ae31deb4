/*
 * Runs the native cartoon renderer and works out where a group's distill model is. renderCartoon
 * holds the class lock for the whole native sequence. It creates an app handle, loads the shared
 * distillation blob from assets and the group-specific blob from assets or a downloaded file,
 * prepares the model and renders. isDistillAvailable checks the asset copy first and the
 * downloaded file second, the same order renderCartoon reads them in.
 */
package app.effects;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilaren.jni.ToonUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;

import app.util.FileUtils;
import prilaren.com.pack.bean.CartoonGroup;

public class CartoonUtil {

    public static Bitmap renderCartoon(CartoonGroup group, Bitmap bitmap) {
        // The class lock allows one render at a time across threads; a new native handle is
        // created for each call.
        synchronized (CartoonUtil.class) {
            long app = ToonUtil.nativeCreateApp();

            // 1 准备模型资源
            byte[] distillation = EncryptShaderUtil.instance.getBinFromAsset("cartoon_res/distill/e3482b3dffb9bd05.dat.bin");
            byte[] predisstill = FileUtils.isAssetExists(getDistillAssetPath(group, false)) ?
                    EncryptShaderUtil.instance.getBinFromAsset(getDistillAssetPath(group, false)) :
                    EncryptShaderUtil.instance.getBinFromFullPath(getDistillFilePath(group));
            ToonUtil.nativePrepareToonModel(app, distillation, predisstill);

            // 2 处理卡通贴图
            return ToonUtil.nativeToonMe(app, bitmap, 0);
        }
    }

    public static String getDistillAssetPath(CartoonGroup group, boolean url) {
        String assetPath = "cartoon_res/distill/" + group.distill;
        return url ? "file:///android_asset/" + assetPath : assetPath;
    }

    public static String getDistillFilePath(CartoonGroup group) {
        return CartoonGroup.getResourcePath("distill/") + group.distill;
    }

    /**
     * False for a null group or a null or empty distill name.
     */
    public static boolean hasDistill(CartoonGroup group) {
        return group != null && !TextUtils.isEmpty(group.distill);
    }

    /**
     * True only if the asset exists or the downloaded file exists.
     */
    public static boolean isDistillAvailable(CartoonGroup group) {
        if (!hasDistill(group)) return false;

        if (FileUtils.isAssetExists(getDistillAssetPath(group, false))) return true;
        final File file = new File(getDistillFilePath(group));
        return file.exists();
    }

}
