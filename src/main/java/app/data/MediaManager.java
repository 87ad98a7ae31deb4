/*
 * Saves bitmaps into the device gallery under a FaceTrix folder in DCIM and lists the gallery's
 * images as FileItem objects. On Android 10 and later, saving goes through MediaStore with a
 * pending flag. Older releases use a direct file write followed by a media scanner broadcast.
 * loadPhotos resets the shared photos list and has queryPhotos fill it from a MediaStore query,
 * newest first.
 */
package app.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.calvinia.face.app.App;
import com.calvinia.face.app.bean.FileItem;

import app.permission.MediaTypeUtil;

import app.data.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaManager {

    public static MediaManager instance;

    public final Context appContext = App.appContext;

    public List<FileItem> photos;

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null or recycled bitmap and for any caught exception. A bitmap with
     * alpha is saved as PNG, and any other as JPEG at quality 100. The bitmap is recycled after
     * writing in both branches, so callers must not use it afterwards. Names are FaceTrix_
     * followed by the current millisecond count.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) return false;
            boolean hasAlpha = BitmapUtils.hasAlpha(bitmap);
            long currentTimeMillis = System.currentTimeMillis();
            String fileName = "FaceTrix_" + currentTimeMillis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues newFile = new ContentValues();
                newFile.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                newFile.put(MediaStore.Images.Media.MIME_TYPE, hasAlpha ? "image/png" : "image/jpeg");
                newFile.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "FaceTrix");
                // IS_PENDING 1 keeps the entry hidden from other apps while it is written. The
                // update after the stream closes sets it back to 0.
                newFile.put(MediaStore.Images.Media.IS_PENDING, 1);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newFile);
                OutputStream fos = resolver.openOutputStream(uri);
                if (hasAlpha) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.close();
                bitmap.recycle();
                newFile.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, newFile, null, null);
            } else {
                // The directory is created when missing, and a failed mkdirs returns false before
                // any write.
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "FaceTrix";

                File file = new File(savePath);
                //判断文件目录是否存在
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        return false;
                    }
                }
                String fileType = hasAlpha ? ".png" : ".jpg";
                String fileFullName = savePath + File.separator + fileName + fileType;
                OutputStream fos = new FileOutputStream(fileFullName);
                if (hasAlpha) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.close();
                bitmap.recycle();

                //把文件插入到系统图库
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                File file1 = new File(fileFullName);
                Uri uri = Uri.fromFile(file1);
                intent.setData(uri);
                context.sendBroadcast(intent);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A path that cannot be decoded gives a null bitmap, which saveBitmapToGallery rejects with
     * false.
     */
    public static boolean saveImageFile(Context context, String str) {
        try {
            return saveBitmapToGallery(context, BitmapFactory.decodeFile(str));
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }


    /**
     * Synchronized so two loads cannot interleave on the shared list. The returned list holds
     * whatever rows were read before any failure and may be empty.
     */
    public synchronized List<FileItem> loadPhotos() {
        photos = new ArrayList<>();
        queryPhotos();
        return photos;
    }

    /**
     * Returns true when the query ran, even with zero rows. It returns false when the cursor is
     * null or an exception is caught, and permission errors are logged separately.
     */
    public final boolean queryPhotos() {
        try {
            ContentResolver resolver = appContext.getContentResolver();
            String[] projection = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.MIME_TYPE
            };
            Cursor cs = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cs == null) {
                Log.e("MediaManager", "getPhotos: Can't query MediaStore.");
                return false;
            }
            if (cs.getCount() == 0) {
                cs.close();
                return true;
            }
            while (cs.moveToNext()) {
                // A row is kept only if its MIME type maps to an extension listed in
                // MediaTypeUtil.imageExtensions; rows with no MIME type are skipped.
                String mimeType = cs.getString(cs.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                if (mimeType == null) {
                    continue;
                }
                String extension = MediaTypeUtil.getFileName(mimeType).toLowerCase();
                if (!MediaTypeUtil.imageExtensions.contains(extension)) {
                    continue;
                }
                int fileId = cs.getInt(cs.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String path = cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DATA));
                String displayName = cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                String dateAdded = cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                String dateModified = cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));

                Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
                // A DATE_MODIFIED that is missing or not a number leaves modified at 0. DATE_ADDED
                // is passed on as the raw string.
                long modified = 0L;
                if (dateModified != null) {
                    try {
                        modified = Long.parseLong(dateModified);
                    } catch (NumberFormatException e) {
                        Log.e("MediaManager", "getPhotos: ", e);
                    }
                }
                FileItem item = new FileItem(path, displayName, dateAdded, modified);
                item.setType(FileItem.MediaType.IMAGE);
                item.setId(fileId);
                // photos is null only when queryPhotos runs before any loadPhotos; rows are then
                // read but dropped.
                if (photos != null) {
                    photos.add(item);
                }
            }
            cs.close();
            return true;
        } catch (SecurityException e) {
            Log.e("MediaManager", "getPhotos: no permission", e);
        } catch (Throwable th) {
            Log.e("MediaManager", "getPhotos: ", th);
        }
        return false;
    }
}
