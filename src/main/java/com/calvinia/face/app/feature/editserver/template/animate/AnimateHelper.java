/*
 * Turns animate templates into editable projects. downloadProject runs on a background executor:
 * downloadTemplate makes sure the template zip is present and unzipped, downloading it when
 * neither the zip nor the directory exists. ATemplateProject.getAnimateTemplate then parses the
 * template, loadAnimateTemplateProject turns each template layer into a typed layer, and the
 * result is posted to the main thread. initProject afterwards swaps placeholder images for the
 * user and result pictures and positions those layers by scale type. Layers and animateParams are
 * matched by index throughout.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.template.TemplateMgr;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateTextLayer;
import com.calvinia.face.app.feature.editserver.template.layer.CameraPosLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.SourceLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.util.FloatRect;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import photo.project.Project;
import app.layer.Layer;
import app.layer.StickerLayer;
import photo.project.template.TemplateLayer;

import java.io.File;
import java.util.List;

public class AnimateHelper {

    /**
     * Single shared instance; the class holds no state of its own, and getInstance returns this
     * field.
     */
    public static final AnimateHelper instance = new AnimateHelper();

    public static AnimateHelper getInstance() {
        return instance;
    }

    public void changeLayerPosByScaleType(Project project, Layer layer, int scaleType, String path) {
        BitmapFactory.Options options = BitmapUtils.decodeBounds(path);
        // Width over height of the image file, read from its bounds only; a 1200 by 600 image
        // gives 2.0.
        float ratio = options.outWidth * 1.0f / options.outHeight;
        //alignMode
        switch (scaleType) {
            case 0:
                FloatRect imageRect = BitmapUtils.getCenterCropRect(project.width, project.height, ratio);
                layer.init(imageRect);
                break;
            case 1:
                imageRect = new FloatRect(0, 0, project.width, project.height);
                layer.init(imageRect);
                break;
            case 2:
                imageRect = BitmapUtils.fitRect(project.width, project.height, ratio);
                layer.init(imageRect);
                break;
        }
    }

    public void downloadProject(String projectName, Callback<Pair<Project, AnimateTemplate>> callback) {
        // The name-only constructor carries no template, so getAnimateTemplate reads base.json
        // from the directory once the download succeeds.
        ATemplateProject project = new ATemplateProject(projectName);

        // The download runs on the executor thread, and both SUCCESS and FAIL results are posted to
        // the main thread.
        Runnable runnable = () -> getInstance().downloadTemplate(project, new DownloadHelper.ProgressListener() {
            @Override
            public void update(String url, long bytesRead, long contentLength, DownloadState state) {
                // Updates with states other than SUCCESS and FAIL are ignored and never reach the
                // callback.
                if (state == DownloadState.SUCCESS) {
                    // A parse failure inside getAnimateTemplate deletes the unzipped directory and
                    // yields null, which reaches the callback as null; a successful parse is built
                    // with isPro set to true.
                    AnimateTemplate animateTemplate = project.getAnimateTemplate();
                    // A null animateTemplate is not passed to loadAnimateTemplateProject.
                    Project animateProject = animateTemplate == null ? null : AnimateHelper.getInstance().loadAnimateTemplateProject(true, project, animateTemplate);
                    if (animateTemplate == null || animateProject == null) {
                        ThreadUtils.postOnMainThread(() -> callback.onCallback(null), 0);
                        return;
                    }
                    Pair<Project, AnimateTemplate> result = new Pair<>(animateProject, animateTemplate);
                    ThreadUtils.postOnMainThread(() -> callback.onCallback(result), 0);
                } else if (state == DownloadState.FAIL) {
                    ThreadUtils.postOnMainThread(() -> callback.onCallback(null), 0);
                }
            }
        });
        ThreadUtils.executor.execute(runnable);
    }

    public void downloadTemplate(ATemplateProject project, @NonNull Callback<AnimateTemplate> callback) {
        // A null project or an empty name answers null at once on the calling thread; otherwise
        // the result comes from TemplateMgr.getAnimateTemplate.
        if (project == null || TextUtils.isEmpty(project.name)) {
            callback.onCallback(null);
            return;
        }
        TemplateMgr.getAnimateTemplate(project.name, callback);
    }

    public String getATemplateDir(String projectName) {
        // Same directory layout as ATemplateProject.getFileDir, so mask frames and other files
        // resolve inside the unzipped template.
        return BitmapUtils.getBaseDir() + "/animate/" + projectName + "/";
    }


    public void initProject(Project project, AnimateTemplate animateTemplate, String userFaceUrl, String resultFaceUrl) {
        // Nothing is changed when either argument is null; ToastUtils.prepare is called instead.
        if (project == null || animateTemplate == null) {
            ToastUtils.prepare();
            return;
        }
        int count = project.layers.size();
        for (int i = 0; i < count; i++) {
            Layer layer = project.layers.get(i);
            // Layers whose image is the placeholder userImage or resultImage get the matching URL;
            // all other layers keep their image.
            if (layer.image.equals("userImage")) {
                layer.changeImage(true, userFaceUrl, project.id);
            } else if (layer.image.equals("resultImage")) {
                layer.changeImage(true, resultFaceUrl, project.id);
            }
            // animateParams needs at least as many entries as project.layers, since entry i
            // configures layer i; scaleType -1 means the layer keeps its template position. The
            // aspect ratio always comes from userFaceUrl, whichever image the layer shows.
            AnimateTemplate.AnimateParam animateParam = animateTemplate.animateParams.get(i);
            if (animateParam.scaleType != -1) {
                changeLayerPosByScaleType(project, layer, animateParam.scaleType, userFaceUrl);
            }
        }
    }

    public Project loadAnimateTemplateProject(ATemplateProject templateProject, AnimateTemplate animateTemplate) {
        // Delegates with isPro set to false.
        return loadAnimateTemplateProject(false, templateProject, animateTemplate);
    }

    public Project loadAnimateTemplateProject(Boolean isPro, ATemplateProject templateProject, AnimateTemplate animateTemplate) {
        if (templateProject == null) {
            return null;
        }
        File projectFileDir = new File(templateProject.getFileDir());
        // The zip is unzipped only when the template directory is missing; if that fails, no
        // project is built and null is returned.
        if (!projectFileDir.exists()) {
            boolean unZipSuccess = templateProject.unZipFile();
            if (!unZipSuccess) {
                return null;
            }
        }
        // The project canvas takes the template's size, and templateLayers and animateParams are
        // read with the same index i.
        Project project = new Project(animateTemplate.width, animateTemplate.height);
        List<TemplateLayer> templateLayers = animateTemplate.templateLayers;
        int size = templateLayers.size();
        for (int i = 0; i < size; i++) {
            AnimateTemplate.AnimateParam animateParam = animateTemplate.animateParams.get(i);
            TemplateLayer templateLayer = templateLayers.get(i);
            // templateLayer.type picks the layer class: 5 video, 6 frame, 9 animated image, 10
            // text, 11 camera position and 12 source; any other type becomes a StickerLayer whose
            // image is the layer file inside the template directory, with layerType 0.
            if (templateLayer.type == 5) {
                VideoLayer videoLayer = new VideoLayer();
                videoLayer.templateName = templateProject.name;
                videoLayer.init(animateTemplate, i);
                videoLayer.layerType = 5;
                project.addLayer(videoLayer);
            } else if (templateLayer.type == 6) {
                FrameLayer frameLayer = new FrameLayer();
                frameLayer.templateName = templateProject.name;
                frameLayer.init(animateTemplate, i);
                frameLayer.layerType = 6;
                project.addLayer(frameLayer);
            } else if (templateLayer.type == 9) {
                AnimateImageLayer animateImageLayer = new AnimateImageLayer();
                animateImageLayer.templateName = templateProject.name;
                animateImageLayer.init(templateProject, animateTemplate, i);
                animateImageLayer.layerType = 9;
                project.addLayer(animateImageLayer);
            } else if (templateLayer.type == 10) {
                AnimateTextLayer animateTextLayer = new AnimateTextLayer();
                animateTextLayer.init(templateProject, animateTemplate, i, project);
                project.addLayer(animateTextLayer);
            } else if (templateLayer.type == 11) {
                CameraPosLayer cameraPosLayer = new CameraPosLayer();
                cameraPosLayer.init(project, templateLayer, animateTemplate, i);
                project.addLayer(cameraPosLayer);
            } else if (templateLayer.type == 12) {
                SourceLayer sourceLayer = new SourceLayer();
                sourceLayer.templateName = templateProject.name;
                sourceLayer.init(animateTemplate, i);
                project.addLayer(sourceLayer);
            } else {
                Layer layer = new StickerLayer();
                layer.changeImage(isPro, templateLayer.getImagePath(templateProject.getFileDir()), project.id);
                layer.layerType = 0;
                layer.init(animateTemplate.width, animateTemplate.height, animateTemplate, i);
                project.addLayer(layer);
            }
        }
        return project;
    }

    public void downloadTemplate(ATemplateProject project, DownloadHelper.ProgressListener listener) {
        // A null project or an empty name reports FAIL with 0 of 1 bytes, so callers see the
        // failure through the same listener.
        if (project == null || TextUtils.isEmpty(project.name)) {
            listener.update("", 0, 1, DownloadState.FAIL);
            return;
        }

        String zipFilePath = project.getFileZipPath();
        String projectFileDir = project.getFileDir();
        File zipFile = new File(zipFilePath);
        // A zip already on disk is unzipped again and reported as SUCCESS without downloading; the
        // counts of 1 of 1 only mark completion.
        if (zipFile.exists()) {
            project.unZipFile();
            listener.update("", 1, 1, DownloadState.SUCCESS);
            return;
        }

        File projectFile = new File(projectFileDir);
        if (projectFile.exists()) {
            //压缩包文件被删除，但项目文件还在
            listener.update("", 1, 1, DownloadState.SUCCESS);
            return;
        }

        // Otherwise the zip is fetched from getFileUrl to getFileZipPath; on SUCCESS it is
        // unzipped before the update is forwarded, and every other update is passed on unchanged.
        DownloadHelper.getInstance().download(project.getFileZipPath(), project.getFileUrl(), project.getFileZipPath(), new DownloadHelper.ProgressListener() {
            @Override
            public void update(String url, long bytesRead, long contentLength, DownloadState state) {
                if (state == DownloadState.SUCCESS) {
                    project.unZipFile();
                }
                listener.update(url, bytesRead, contentLength, state);
            }
        });
    }

}
