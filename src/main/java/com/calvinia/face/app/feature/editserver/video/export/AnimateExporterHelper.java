/*
 * Starts MP4 exports of a Project through ErrorReporter exporters and reports each result through
 * a SaveCallback. Each export method first creates the output file. It then builds an ExportConfig
 * from VideoExportParam and the project's aspect ratio, gives a renderer project.clone(),
 * registers the exporter in glVideoExporterList and starts it. The end callback removes the
 * exporter from the list and releases it. requestCancel walks that shared list to cancel exports
 * that are still registered, and resetLayerGl clears per-layer GL state of a project.
 */
package com.calvinia.face.app.feature.editserver.video.export;

import android.net.Uri;
import android.util.Log;

import app.util.FileUtils;

import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;
import com.calvinia.face.app.feature.editserver.video.network.BaseProject;

import photo.project.Project;
import app.layer.Layer;
import media.gif.export.NdkGifExporter;
import app.export.pipeline.EndCause;
import app.export.pipeline.ErrorReporter;
import app.export.pipeline.ExportCallback;
import app.export.pipeline.ExportConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：服务端动画相关的的合成管理辅助类
 */
public class AnimateExporterHelper {

    public static final String TAG = "AnimateExporterHelper";

    /**
     * Created eagerly and returned by getInstance, so both exporter lists are shared by every
     * caller of the singleton.
     */
    public static final AnimateExporterHelper instance = new AnimateExporterHelper();

    public static AnimateExporterHelper getInstance() {
        return instance;
    }

    /**
     * Holds the exporters that are currently running. Each is added before startExport and removed
     * in its onEnd, so an entry stays only until its export ends.
     */
    public final List<ErrorReporter> glVideoExporterList = new ArrayList<>();
    public final List<NdkGifExporter> ndkGifExporterList = new ArrayList<>();

    /**
     * Returns the started exporter so the caller keeps a handle, or null when the output file
     * cannot be created; on that early return the callback is never called.
     */
    public ErrorReporter exportMp4(
            Project project,
            VideoExportParam videoExportParam,
            BaseProject.SaveCallback callback) {
        final String outputPath = videoExportParam.path;
        try {
            FileUtils.createFile(outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "exportMp4: error");
            return null;
        }

        ExportConfig.ExportConfigFactory factory = null;
        ExportConfig config;
        // toLongSide picks create and otherwise createClamped. Both get the same arguments,
        // including the float width/height ratio; for example, a 1080x1920 project gives 0.5625.
        if (videoExportParam.toLongSide) {
            config = factory.create(videoExportParam.exportDefinedConfig,
                    project.width * 1.0f / project.height,
                    outputPath,
                    false,
                    "", "",
                    videoExportParam.durationUs,
                    videoExportParam.frameRate,
                    false);
        } else {
            config = factory.createClamped(videoExportParam.exportDefinedConfig,
                    project.width * 1.0f / project.height,
                    outputPath,
                    false,
                    "", "",
                    videoExportParam.durationUs,
                    videoExportParam.frameRate,
                    false);
        }

        final ErrorReporter glVideoExporter = new ErrorReporter();
        // Registered before startExport, so requestCancel can reach the exporter while the export
        // runs.
        glVideoExporterList.add(glVideoExporter);
        ExportPersonalityRender renderer = new ExportPersonalityRender(videoExportParam);
        // setData has to come before the renderer's init, which reads project.layers.
        renderer.setData(project.clone());
        glVideoExporter.setSources(renderer, null);

        final ExportConfig exportConfig = config;
        glVideoExporter.startExport(config, new ExportCallback() {
            @Override
            public void onProgressed(long byteWritten, long byteAll) {
            }

            @Override
            public void onEnd(ExportConfig config, EndCause cause, Uri output) {
                // Removing and releasing come before the callback, so requestCancel no longer sees
                // this exporter by the time the caller hears the result.
                glVideoExporterList.remove(glVideoExporter);
                glVideoExporter.release();
                if (cause.errCode == 1000) {  // success
                    // requireExistingDest is read from the config built above, while destPath
                    // comes from the config passed to onEnd.
                    final String path = exportConfig.requireExistingDest ? output.toString() : config.destPath;
                    callback.onCallback(path,true);
                } else {  // fail
                    Log.d(TAG, "onEnd: "+cause.errCode);
                    callback.onCallback(null,false);
                }
            }
        });
        return glVideoExporter;
    }

    /**
     * Same flow as exportMp4, but it renders through ExportAnimateRender and returns nothing, so
     * the caller gets no handle. A file-creation failure returns without calling the callback.
     */
    public void exportMp4SimpleProject(
            Project project,
            VideoExportParam videoExportParam,
            BaseProject.SaveCallback callback) {
        final String outputPath = videoExportParam.path;
        try {
            FileUtils.createFile(outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "exportMp4: error");
            return;
        }

        ExportConfig.ExportConfigFactory factory = null;
        ExportConfig config;
        if (videoExportParam.toLongSide) {
            config = factory.create(videoExportParam.exportDefinedConfig,
                    project.width * 1.0f / project.height,
                    outputPath,
                    false,
                    "", "",
                    videoExportParam.durationUs,
                    videoExportParam.frameRate,
                    false);
        } else {
            config = factory.createClamped(videoExportParam.exportDefinedConfig,
                    project.width * 1.0f / project.height,
                    outputPath,
                    false,
                    "", "",
                    videoExportParam.durationUs,
                    videoExportParam.frameRate,
                    false);
        }

        final ErrorReporter glVideoExporter = new ErrorReporter();
        glVideoExporterList.add(glVideoExporter);
        ExportAnimateRender renderer = new ExportAnimateRender();
        renderer.initData(project.clone());
        glVideoExporter.setSources(renderer, null);

        final ExportConfig exportConfig = config;
        glVideoExporter.startExport(config, new ExportCallback() {
            @Override
            public void onProgressed(long byteWritten, long byteAll) {
            }

            @Override
            public void onEnd(ExportConfig config, EndCause cause, Uri output) {
                glVideoExporterList.remove(glVideoExporter);
                glVideoExporter.release();
                switch (cause.errCode) {
                    case 1000:  // success
                        final String path = exportConfig.requireExistingDest ? output.toString() : config.destPath;
                        callback.onCallback(path,true);
                        break;
                    // Code 1001 ends without calling the callback at all, unlike every other code
                    // that is not a success.
                    case 1001:
                        break;
                    default:
                        Log.d(TAG, "onEnd: "+cause.errCode);
                        callback.onCallback(null,false);
                        break;
                }
            }
        });
    }

    /**
     * Calls cancel on each registered exporter whose status is not 3. Entries are removed from the
     * list only in each exporter's onEnd, not here.
     */
    public void requestCancel() {
        // cancel export task
        for (ErrorReporter item : glVideoExporterList) {
            if (item != null && item.status != 3) {
                item.cancel();
            }
        }
        for (NdkGifExporter item : ndkGifExporterList) {
        }
    }

    /**
     * Resets every layer's textureId to -1 and drops its blendFilter. A VideoLayer also loses its
     * videoLayerRenderer, while the FrameLayer branch, tested first, resets nothing further.
     */
    public void resetLayerGl(Project project) {
        for (Layer layer : project.layers) {
            layer.textureId = -1;
            layer.blendFilter = null;
            if (layer instanceof FrameLayer) {
                // do nothing
            } else if (layer instanceof VideoLayer) {
                ((VideoLayer) layer).videoLayerRenderer = null;
            }
        }
    }
}
