/*
 * Keeps downloaded templates on disk in step with a version list fetched from the server.
 * loadTemplateConfig downloads that list and, for each folder name, stores in TemplateSpm any
 * online version that is newer than the local one. getTemplate compares the local and online
 * versions and then either parses the cached folder's JSON or downloads and unzips a fresh
 * archive, after which it records the online version as local. Results reach the caller only
 * through the callback, which gets null when the download, unzip or parse fails.
 */
package com.calvinia.face.app.feature.editserver.template;

import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.util.UrlUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import json.util.JsonUtils;
import app.util.FileUtils;

import java.io.File;
import java.util.List;

public final class TemplateMgr
{
    public static final String TAG = "TemplateMgr";

    public static final String TEMPLATE_CONFIG_NAME = "template_config.json";

    public static void getAnimateTemplate(String folderName, Callback<AnimateTemplate> callback)
    {
        // Fills the shared appFilesDir cache only the first time it is needed; later callers reuse
        // it.
        if (BitmapUtils.appFilesDir == null)
        {
            BitmapUtils.appFilesDir = FileUtils.getAppFilesDir();
        }
        File dir = BitmapUtils.appFilesDir;
        getTemplate(new File(dir, "template/animate/"), folderName, "base.json", callback, AnimateTemplate.class);
    }

    public static <T> void getTemplate(File dstDir, String folderName,
        String defFileName, Callback<T> callback, Class<T> clazz)
    {
        File dstFile = new File(dstDir, folderName);
        // The folder is created up front, so the exists check below nearly always passes and the
        // choice rests on the version comparison.
        if (!dstFile.exists())
        {
            dstFile.mkdirs();
        }
        int localVersion = TemplateSpm.getInstance().getLocalTemplateVersion(folderName);
        int onlineVersion = TemplateSpm.getInstance().getOnlineTemplateVersion(folderName);
        // Both versions default to 0, so a template that the config never listed counts as
        // current. For example, local 3 and online 3 reads from disk, while local 3 and online 4
        // downloads.
        if (dstFile.exists() && localVersion == onlineVersion)
        {
            T template = readTemplate(clazz, dstFile, defFileName);
            // A null result from a missing or unparsable file falls through to a download even
            // when the versions match.
            if (template != null)
            {
                if (callback != null)
                {
                    callback.onCallback(template);
                }
                return;
            }
        }

        // The archive is saved next to the template folder and unzipped into dstDir. Because
        // readTemplate looks in dstDir/folderName, the archive must hold that folder at its top
        // level.
        String fileName = folderName + ".zip";
        File zipFile = new File(dstDir, fileName);
        String dstPath = zipFile.getAbsolutePath();

        String srcPath = UrlUtils.resolveUrl("template/animate/" + fileName);
        // The listener also receives progress updates, but only the SUCCESS and FAIL states lead
        // to any action.
        DownloadHelper.getInstance().download(dstPath, srcPath, dstPath, (url, current, total, state) ->
        {
            if (state == DownloadState.SUCCESS)
            {
                boolean b = FileUtils.unzip(dstPath, dstDir.getAbsolutePath());
                if (b)
                {
                    if (callback != null)
                    {
                        // Recording the online version as local lets later calls read from disk
                        // without downloading again.
                        TemplateSpm.getInstance().setLocalTemplateVersion(folderName, onlineVersion);
                        callback.onCallback(readTemplate(clazz, dstFile, defFileName));
                    }
                }
                else if (callback != null)
                {
                    callback.onCallback(null);
                }
                // The archive is removed after the unzip attempt, whether it succeeded or failed.
                zipFile.delete();
            }
            else if (state == DownloadState.FAIL)
            {
                if (callback != null)
                {
                    zipFile.delete();
                    callback.onCallback(null);
                }
            }

        });

    }

    /**
     * Nothing is reported to the caller. A read or parse error is swallowed, which leaves every
     * entry not yet processed at its previous stored version.
     */
    public static void loadTemplateConfig()
    {
        File dstFile = new File(BitmapUtils.getBaseDir(), TEMPLATE_CONFIG_NAME);
        String dstPath = dstFile.getAbsolutePath();
        String url = UrlUtils.buildVersionedUrl("template/template_config.json");
        DownloadHelper.getInstance().download(dstPath, url, dstPath, new DownloadHelper.ProgressListener()
        {
            @Override
            public void update(String url, long current, long total, DownloadState state)
            {
                if (state == DownloadState.SUCCESS)
                {
                    try
                    {
                        String configText = FileUtils.readString(dstPath);
                        List<TemplateConfig> list = (List) JsonUtils.fromJsonParametric(configText, List.class, TemplateConfig.class);
                        if (list != null)
                        {
                            for (TemplateConfig config : list)
                            {
                                if (config == null)
                                {
                                    continue;
                                }
                                int localVersion = TemplateSpm.getInstance().getLocalTemplateVersion(config.name);
                                // Only a strictly newer v is stored. An equal or lower v leaves
                                // the online value as it was.
                                if (config.v > localVersion)
                                {
                                    TemplateSpm.getInstance().setOnlineTemplateVersion(config.name, config.v);
                                }
                            }
                        }
                    }
                    catch (Throwable ignored)
                    {
                    }
                }
            }
        });
    }


    /**
     * Returns null when the folder is missing or empty, or when the named file is absent.
     * Otherwise it parses the file through the path overload.
     */
    public static <T> T readTemplate(Class<T> clazz, File templateFolderFile, String fileName)
    {
        File templateFile = new File(templateFolderFile, fileName);
        String[] fileList = templateFolderFile.list();
        if (fileList != null && fileList.length > 0)
        {
            if (templateFile.exists())
            {
                return readTemplate(clazz, templateFile.getAbsolutePath());
            }
        }
        return null;
    }

    /**
     * A parse failure returns null and deletes the file. The next getTemplate call then finds the
     * file missing and downloads the archive again.
     */
    public static <T> T readTemplate(Class<T> clazz, String jsonPath)
    {
        try
        {
            return JsonUtils.fromJsonOrThrow(FileUtils.readString(jsonPath), clazz);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            FileUtils.delete(jsonPath); //读取异常，则删除文件
            return null;
        }
    }
}
