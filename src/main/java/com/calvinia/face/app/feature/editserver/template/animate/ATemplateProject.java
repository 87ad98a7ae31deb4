/*
 * Describes one animate template by its name and derives every location from that name: the
 * bundled asset zip, the remote zip URL, the local zip path and the unzipped directory, all under
 * an animate folder. getAnimateTemplate reads base.json from the unzipped directory on first use
 * and caches the parsed AnimateTemplate in the inherited template field. AnimateHelper uses these
 * paths to download, unzip and load the template.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import com.calvinia.face.app.feature.editserver.template.TemplateProject;

import app.data.BitmapUtils;
import app.util.UrlUtils;
import app.download.DownloadState;
import photo.project.template.Template;
import json.util.JsonUtils;
import app.util.FileUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class ATemplateProject extends TemplateProject {

    public ATemplateProject() {
    }

    public ATemplateProject(String name) {
        // Starts with no description and no template, zero download type, order and version, and
        // state FAIL until a download reports otherwise.
        super(false, name, "", false, 0, 0, 0, null, DownloadState.FAIL);
    }

    /**
     * 拷贝一份相同的 ATemplateProject
     */
    public ATemplateProject(ATemplateProject o) {
        super(o);
    }

    public ATemplateProject(boolean isLocal, String name, String des, boolean isPro, int downloadType, int order, int version, Template template, DownloadState downloadState) {
        super(isLocal, name, des, isPro, downloadType, order, version, template, downloadState);
    }

    @JsonIgnore
    public AnimateTemplate getAnimateTemplate() {
        // Parsing happens only while template is null, so later calls return the cached object
        // without touching the file again.
        if (template == null) {
            try {
                String jsonPath = getFileDir() + "base.json";
                String json = FileUtils.readString(jsonPath);
                template = JsonUtils.fromJsonOrThrow(json, AnimateTemplate.class);
            } catch (Throwable e) {
                e.printStackTrace();
                // Any read or parse error removes the unzipped directory, so the next
                // AnimateHelper.downloadTemplate finds no directory to accept and either unzips or
                // downloads afresh.
                FileUtils.delete(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return (AnimateTemplate) template;
    }

    @JsonIgnore
    @Override
    public String getAssetZipDir() {
        return "template/animate/" + name + ".zip";
    }

    @JsonIgnore
    @Override
    public String getFileDir() {
        return BitmapUtils.getBaseDir() + "/animate/" + name + "/";
    }

    @JsonIgnore
    @Override
    public String getFileUrl() {
        return UrlUtils.resolveUrl("template/animate/" + name + ".zip");
    }

    @JsonIgnore
    @Override
    public String getFileZipPath() {
        return BitmapUtils.getBaseDir() + "/animate/" + name + ".zip";
    }
}
