/*
 * Moves a chosen photo to the front of the manager's recentPhotos list and saves the whole list as
 * JSON in recent_photo.json under the storage dir. The write goes through AtomicFile, so a failed
 * write leaves the previous file in place.
 */
package app.data;

import android.util.AtomicFile;
import android.util.Log;

import com.calvinia.face.app.bean.FileItem;

import app.util.FileUtils;

import app.data.BitmapUtils;

import json.util.JsonUtils;

import ads.display.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class RecentPhotoCallback implements Callback {
    public final RecentPhotoManager manager;
    public final FileItem localFileItem;

    public RecentPhotoCallback(RecentPhotoManager recentPhotoManager, FileItem fileItem) {
        this.manager = recentPhotoManager;
        this.localFileItem = fileItem;
    }

    @Override
    public void onCallback(Object obj) {
        List<FileItem> cartoonEntityList = (List<FileItem>) obj;
        int i = 0;
        // Removes the first entry with the same file path, so adding a photo again moves it to
        // index 0 instead of duplicating it. For example, [A, B, C] with B gives [B, A, C].
        while (true) {
            if (i >= this.manager.recentPhotos.size()) {
                break;
            } else if (this.manager.recentPhotos.get(i).getFilePath().equals(this.localFileItem.getFilePath())) {
                this.manager.recentPhotos.remove(i);
                break;
            } else {
                i++;
            }
        }
        this.manager.recentPhotos.add(0, this.localFileItem);
        FileOutputStream fos = null;
        AtomicFile atomicFile = null;
        try {
            String content = JsonUtils.toJsonOrThrow(this.manager.recentPhotos);
            // A null JSON string skips the write, but the in-memory list keeps the change.
            if (content != null) {
                File towiteFile = new File(BitmapUtils.getStorageDir() + File.separator + "recent_photo.json");
                if (!towiteFile.exists()) {
                    FileUtils.createFile(towiteFile);
                }
                atomicFile = new AtomicFile(towiteFile);
                fos = atomicFile.startWrite();
                fos.write(content.getBytes());
                atomicFile.finishWrite(fos);
            }
        } catch (Exception e) {
            Log.e("RecentPhotoManager", "addRecentPhoto: ", e);
            // failWrite discards the partial temporary file, so the old contents remain.
            if (atomicFile != null) {
                atomicFile.failWrite(fos);
            }
        }
    }
}
