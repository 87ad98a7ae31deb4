/*
 * Loads the recently used photos from a JSON file in the storage directory, on a background
 * executor, and hands the list to a callback. The list lives in the public recentPhotos field of
 * the shared instance. Each load replaces that field with the parsed list. addPhoto queues a task
 * that runs such a load and passes the result to a RecentPhotoCallback built from this manager and
 * the item.
 */
package app.data;

import android.util.AtomicFile;
import android.util.Log;

import com.calvinia.face.app.bean.FileItem;

import app.data.BitmapUtils;
import app.util.ThreadUtils;
import ads.display.Callback;
import app.util.FileUtils;
import json.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class RecentPhotoManager {
    public static final RecentPhotoManager instance = new RecentPhotoManager();

    public List<FileItem> recentPhotos;

    public void loadRecentPhotos(final Callback<List<FileItem>> callback) {
        Runnable runnable = () -> {
            // The list is created only when still null, so the callback gets a non-null list even
            // when the file is empty or reading fails.
            if (recentPhotos == null) {
                recentPhotos = new ArrayList<>();
            }

            try {
                File file = new File(BitmapUtils.getStorageDir() + File.separator + "recent_photo.json");
                if (!file.exists()) {
                    // A missing file is created first, so openRead below finds a file to read
                    // rather than failing on the first load.
                    FileUtils.createFile(file);
                }
                AtomicFile atomicFile = new AtomicFile(file);
                FileInputStream fileInputStream = atomicFile.openRead();

                String str = FileUtils.readString(fileInputStream);
                if (str != null && str.length() > 0) {
                    // FileListTypeToken supplies the generic list type, and the parsed list
                    // replaces any list held before.
                    recentPhotos = JsonUtils.fromJsonType(str, new FileListTypeToken(this));

                    //过滤不存在的文件
                    List<FileItem> notExistItems = new ArrayList<>();
                    // Missing entries are gathered first and removed afterwards, because removing
                    // by index inside this loop would shift the list and skip the element after
                    // each removal.
                    for (int i = 0; i < recentPhotos.size(); i++) {
                        File f = new File(recentPhotos.get(i).getFilePath());
                        if (!f.exists()) {
                            notExistItems.add(recentPhotos.get(i));
                        }
                    }
                    recentPhotos.removeAll(notExistItems);
                }
            } catch (Exception e) {
                // On any failure the list held so far, possibly empty, is still passed to the
                // callback below.
                Log.e("RecentPhotoManager", "getRecentPhotos: ", e);
            }

            // The callback runs on the executor thread, not on the caller's thread.
            callback.onCallback(recentPhotos);
        };

        ThreadUtils.executor.execute(runnable);
    }

    public void addPhoto(FileItem item) {
        if (item == null) {
            return;
        }

        // The load itself queues another executor task, so the item is handled two tasks after
        // this call; a null item returns above without any work.
        Runnable runnable = () -> loadRecentPhotos(new RecentPhotoCallback(this, item));

        ThreadUtils.executor.execute(runnable);
    }
}
