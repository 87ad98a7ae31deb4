package app.support;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import c.a.a.b.g.h_2;

import com.prilaren.feedback.http.response.UploadResponse;

import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpClient;
import app.feedback.ui.error.http.HttpCallback;
import app.feedback.ui.error.HttpResponseCallback;
import json.util.JsonUtils;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Process-wide helper for feedback image compression, the device id and file upload.
 */
public class ImageUploader {

    public String deviceId;

    public String appId;

    public interface UploadListener {
        void onUploadSucceeded(UploadResponse response);

        void onUploadFailed(ErrorCode code);
    }

    public static volatile ImageUploader instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    public static String getMediaDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/feedback/media";
    }

    public static String getCompressDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/feedback/compress";
    }

    /**
     * Returns a downscaled PNG copy when the shorter side is over 720 px, otherwise the original
     * path. Example: 3000x2000 gives a sample factor of round(2000/720) = 3.
     */
    public static String compressImage(Context context, String filePath) {

        try {
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // 获取这个图片的宽和高
            bm = BitmapFactory.decodeFile(filePath, options); //此时返回bm为空

            //短边超过720才压缩
            if (Math.min(options.outHeight, options.outWidth) > 720) {
                // The copy keeps only the source file name, so same-named images from different
                // folders share one compressed path.
                String[] nameArray = filePath.split("/");
                String name = nameArray[nameArray.length - 1];
                String compressPath = ImageUploader.getCompressDir(context) + "/" + name;
                File compressFile = new File(compressPath);
                h_2.q(compressFile);
                //设置缩放
                options = new BitmapFactory.Options();
                //得到这个图片的宽和高
                options.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(filePath, options);
                //重新设置为false，以便可以载入内存
                options.inJustDecodeBounds = false;
                // 采样倍数为短边除以720
                options.inSampleSize = Math.max(1, Math.round(options.outWidth > options.outHeight ? ((float) (options.outHeight) / 720) : ((float) (options.outWidth) / 720)));
                bm = BitmapFactory.decodeFile(filePath, options);
                if (bm != null) {
                    if (compressFile.exists()) {
                        compressFile.delete();
                    }
                    try {

                        FileOutputStream out = new FileOutputStream(compressFile);
                        bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return compressFile.getAbsolutePath();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Synchronized so concurrent first calls agree on one id. It checks memory, then preferences,
     * and stores a new random UUID only when both are empty.
     */
    public final synchronized String getToken() {
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences preferences = h_2.j.getSharedPreferences("feedback_config", Context.MODE_PRIVATE);
            String loginKey = "device_uuid";
            String uuid = preferences.getString(loginKey, null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                preferences.edit().putString(loginKey, uuid).apply();
            }
            deviceId = uuid;
        }
        return deviceId;
    }

    public void upload(File file, final UploadListener listener) {
        HttpClient http = HttpClient.instance;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(ErrorCode errorCode, String msg) {
                if (listener != null) {
                    listener.onUploadFailed(errorCode);
                }
            }

            @Override
            public void onSuccess(String data) {
                UploadResponse response = null;
                // A body that fails to parse reaches onUploadSucceeded as null, so listeners have to
                // handle a null response.
                try {
                    response = JsonUtils.fromJsonOrThrow(data, UploadResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onUploadSucceeded(response);
                }
            }
        };

        // A missing file, including a compressed copy that was never written, is reported as
        // ResponseError without sending anything.
        if (!file.exists()) {
            callback.onError(ErrorCode.ResponseError, "文件丢失");
            return;
        }
        String path = file.getName();

        boolean isPng = true;
        if (!TextUtils.isEmpty(path)) {
            // The check is case-sensitive, so only a lower-case "png" suffix gives image/png. A
            // name with no dot yields the whole name as its suffix and is sent as JPEG.
            int index = path.lastIndexOf(".") + 1;
            if (index <= path.length()) {
                String suffix = path.substring(index);
                isPng = TextUtils.equals(suffix, "png");
            }
        }

        MediaType media = isPng ? MediaType.parse("image/png") : MediaType.parse("image/jpeg");
        RequestBody fileBody = RequestBody.create(media, file);
        // Each upload uses a fresh random UUID as its multipart boundary.
        String key_file = UUID.randomUUID().toString();
        // 表单类型的multipart请求体; the single part is named "file" and carries the file's own name.
        MultipartBody requestBody = new MultipartBody.Builder(key_file)
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        Request.Builder builder =
                new Request.Builder().url(HttpClient.resolve("https://support.service.example/file/upload/v2")).post(requestBody);

        // The result reaches the listener through HttpResponseCallback.
        Call call = http.client.newCall(builder.build());
        call.enqueue(new HttpResponseCallback(http, callback));
    }
}
