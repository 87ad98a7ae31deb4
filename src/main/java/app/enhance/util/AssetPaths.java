/*
 * Resolves a pack file to an absolute path under the model file's parent directory: for a model at
 * /m/e.bin, pack p and path a.bin, it gives /m/p/a.bin.
 */
package app.enhance.util;

import java.io.File;

import app.model.ModelApplication;

/**
 * Where the files of a downloaded model pack are kept: beside the enhance model, in the pack's
 * folder.
 */
public class AssetPaths {

    public static String resolve(String pack, String path) {
        File dir = new File(new File(ModelApplication.getModelPath()).getParentFile(), pack);
        return new File(dir, path).getAbsolutePath();
    }
}
