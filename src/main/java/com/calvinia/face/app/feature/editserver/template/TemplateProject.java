/*
 * Describes one project template by its folder name and maps it to paths under the base dir and to
 * the remote zip URL. After the zip is downloaded to getFileZipPath, unZipFile extracts it so its
 * contents land in getFileDir. getTemplate then parses base.json from that folder on first use and
 * caches the result in the template field. A failed parse resets downloadState to FAIL, which is
 * also the field's default. The getters are marked JsonIgnore so that Jackson does not treat them
 * as serialized properties.
 */
package com.calvinia.face.app.feature.editserver.template;

import app.data.BitmapUtils;
import app.util.ThreadUtils;
import app.util.UrlUtils;
import app.download.DownloadState;
import com.fasterxml.jackson.annotation.JsonIgnore;
import json.util.JsonUtils;
import photo.project.template.Template;
import app.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TemplateProject implements Serializable
{
    public boolean         isLayerEmpty;
    public String          name;                // 文件夹
    public String          preview;
    public boolean         pro;
    public int             minVerCodeCN;
    public int             minVerCode;
    public int             minVerCodeHW;
    public Template        template;            // 缓存的模板
    public DownloadState   downloadState = DownloadState.FAIL; // 模板下载状态

    public TemplateProject()
    {
    }

    public TemplateProject(TemplateProject t)
    {
        // minVerCode is passed before minVerCodeCN to match the parameter order of the full
        // constructor, so each value lands in its own field. The template reference is shared with
        // the source object.
        this(t.isLayerEmpty, t.name, t.preview, t.pro, t.minVerCode, t.minVerCodeCN, t.minVerCodeHW, t.template, t.downloadState);
    }

    public TemplateProject(boolean isLayerEmpty, String name, String preview, boolean pro, int minVerCode, int minVerCodeCn, int minVerCodeHw, Template template, DownloadState downloadState)
    {
        this.isLayerEmpty = isLayerEmpty;
        this.name = name;
        this.preview = preview;
        this.pro = pro;
        this.minVerCodeCN = minVerCodeCn;
        this.minVerCode = minVerCode;
        this.minVerCodeHW = minVerCodeHw;
        this.template = template;
        this.downloadState = downloadState;
    }

    @JsonIgnore
    public String getAssetZipDir()
    {
        // This is the same relative path that getFileUrl resolves against the server.
        return  "template/project/" + name + ".zip";
    }

    /**
     * 第一次调用时读取 base.json，
     * 之后每次都从内存中取template
     *
     * @return 模板信息JSON 映射对象
     */
    @JsonIgnore
    public Template getTemplate()
    {
        // Only a null cache triggers a read, so after a failure the next call tries to read again.
        if (this.template == null)
        {
            String assetPath = getFileDir() + "base.json";

            try
            {
                template = JsonUtils.fromJsonOrThrow(FileUtils.readString(assetPath), Template.class);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                FileUtils.delete(getFileDir());// 读取异常，则删除文件夹
                this.downloadState = DownloadState.FAIL;
                template = null;
            }
        }
        return template;
    }

    /**
     * 模板zip文件路径
     *
     * @return zip文件路径
     */
    @JsonIgnore
    public String getFileZipPath()
    {
        return BitmapUtils.getBaseDir() + "/project/" + name + ".zip";
    }

    @JsonIgnore
    public String getFileUrl()
    {
        return UrlUtils.resolveUrl("template/project/" + name + ".zip");
    }

    /**
     * 模板解压后的文件夹路径
     *
     * @return 解压后的文件夹路径
     */
    @JsonIgnore
    public String getFileDir()
    {
        return BitmapUtils.getBaseDir() + "/project/" + name + "/";
    }

    /**
     * 解压模板zip文件
     *
     * @return 是否解压成功
     */
    @JsonIgnore
    public boolean unZipFile()
    {
        boolean isSuccess = false;
        File zipFile = new File(getFileZipPath());
        String unzipDst = zipFile.getParent();
        try
        {
            ZipFile zip = new ZipFile(zipFile);
            Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zip.entries();
            ZipEntry zipEntry = entries.nextElement();
            // Only the first entry is checked. If it is a plain file at the archive root, the
            // contents are extracted into a folder named after the template. For example, a first
            // entry "base.json" sends the output to project/name, while "name/base.json" extracts
            // straight into project.
            if (!zipEntry.isDirectory() && new File(zipEntry.getName()).getParent() == null)
            {
                unzipDst += "/" + name;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (zipFile.exists())
        {
            isSuccess = FileUtils.unzip(zipFile.getAbsolutePath(), unzipDst);
            // The zip is deleted on a background executor whether or not extraction succeeded, so
            // a failed unzip needs a fresh download.
            ThreadUtils.executor.execute(() -> FileUtils.delete(zipFile));
        }

        return isSuccess;
    }
}
