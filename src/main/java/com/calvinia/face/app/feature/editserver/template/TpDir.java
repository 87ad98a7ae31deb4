/*
 * Builds file paths for 3D templates under the app's internal files and cache folders, along with
 * export paths in the shared DCIM folder. The folder constants are fixed when the class loads, so
 * FileUtils.context must already be set at that point. The project, resource and font paths insert
 * the mutable static curTpName, so their results depend on what it holds at call time. A null
 * folder or file name is simply left out of the path.
 */
package com.calvinia.face.app.feature.editserver.template;

import android.os.Environment;

import androidx.annotation.NonNull;

import app.data.BitmapUtils;
import app.util.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import app.util.FileUtils;

import java.io.File;
import java.util.UUID;

public class TpDir
{

    /** 模板主文件夹 */
    public static final String TEMPLATE_DIR       = FileUtils.context.getFilesDir() + File.separator + "template3d" + File.separator;

    public static final  String CACHE_TP_DIR       = FileUtils.context.getCacheDir() + File.separator + "template3d" + File.separator;

    public static final  String PREVIEW_VIDEO_DIR  = TEMPLATE_DIR + "preVideo" + File.separator;
    /** 模板缩略图 */
    public static final  String PREVIEW_THUMB_DIR  = TEMPLATE_DIR + "preThumb" + File.separator;
    /** 模板展示封面图 */
    public static final  String COVER_THUMB_DIR    = TEMPLATE_DIR + "showThumb" + File.separator;
    /** 模板展示封面GIF图 */
    public static final  String COVER_GIF_DIR      = TEMPLATE_DIR + "showGif" + File.separator;
    /**
     * This resolves to the same res folder as TEMPLATE_RES_DIR, so a project path and a resource
     * path built from the same name are identical.
     */
    public static final  String TEMPLATE_PJT_DIR   = TEMPLATE_DIR + "res" + File.separator;
    /** 模板资源目录 */
    public static final  String TEMPLATE_RES_DIR   = TEMPLATE_DIR + "res" + File.separator;
    /** 新模板缓存 */
    public static final  String TEMPLATE_NEW_FILE  = TEMPLATE_DIR + "newTps.json";
    /** 当前模板文件夹名 */
    public static        String curTpName;

    public static String getAppGalleryName()
    {
        // The return value of isAvailable is discarded; the gallery name is the same constant on
        // every call.
        AppUtils.isAvailable();
        return "FaceTrix";
    }

    @JsonIgnore
    public static String getProjectFileDir(String folderName)
    {
        // This points under the root dir, not under TEMPLATE_DIR.
        return BitmapUtils.getRootDir() + "/template/animate/" + folderName + "/";
    }

    @NonNull
    public static String getImportResizePath(String fileName)
    {
        // Splitting on the separator and joining the parts flattens the path, so "a/b/c.jpg"
        // becomes importResize/abc.jpg in the cache dir. A null name yields the importResize
        // folder itself.
        String[] paths = fileName == null ? null : fileName.split(File.separator);
        StringBuilder sb = new StringBuilder();
        if (paths != null)
        {
            for (String path : paths)
            {
                sb.append(path);
            }
        }
        return CACHE_TP_DIR + "importResize" + File.separator + sb.toString();
    }

    @NonNull
    public static String getTemplatePreviewVideoPath(String fileName)
    {
        return PREVIEW_VIDEO_DIR + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplatePreviewThumbPath(String fileName)
    {
        return PREVIEW_THUMB_DIR + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplateCoverThumbPath(String fileName)
    {
        return COVER_THUMB_DIR + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplateCoverGifPath(String fileName)
    {
        return COVER_GIF_DIR + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplatePjtPath(String fileName)
    {
        // With curTpName "t1" and fileName "x.json", the result is TEMPLATE_DIR/res/t1/x.json.
        // With a null curTpName, it is TEMPLATE_DIR/res/x.json.
        return TEMPLATE_PJT_DIR + (curTpName == null ? "" : curTpName + File.separator) + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplateResPath(String fileName)
    {
        return TEMPLATE_RES_DIR + (curTpName == null ? "" : curTpName + File.separator) + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplateFontsPath(String fileName)
    {
        return TEMPLATE_RES_DIR + (curTpName == null ? "" : curTpName + File.separator) + "Font" + File.separator + (fileName == null ? "" : fileName);
    }

    @NonNull
    public static String getTemplateExportRelFolder()
    {
        return Environment.DIRECTORY_DCIM + File.separator + getAppGalleryName();
    }

    @NonNull
    public static String getTemplateExportFilename()
    {
        // Each call produces a new random UUID, so two calls never return the same name.
        return getAppGalleryName() + "_" + UUID.randomUUID().toString() + ".mp4";
    }

    @NonNull
    public static String getTemplateExportAbsPath()
    {
        // Because the filename is regenerated, every call returns a different file path.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getTemplateExportRelFolder() + File.separator + getTemplateExportFilename();
    }
}
