/*
 * Static helpers for startup loading, HTTP fetching, cache paths, analytics events and
 * before/after image composition. initAndRun loads the effect groups, starts an asynchronous
 * purchase-banner download through fetchWithCallback, and then runs the caller's callback. The log
 * methods read the current feature type, mostly from HomeCartoonHolder.INSTANCE. Most of them send
 * one generic event through EventLogger and, when the type matches a branch, one feature-prefixed
 * event. The compose methods draw the original and processed images onto one ARGB_8888 canvas,
 * save it under getCacheDirPath or a temp path, and return that path, or null on any Throwable;
 * cacheFolderId is the only shared mutable state and decides where cached files go.
 */
package app.album.facerecognition.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.http.resposeBean.ResponseBase;
import com.calvinia.face.app.http.resposeBean.ResponseBean;

import app.effects.ArtStyleManager;
import app.effects.BlendManager;
import app.effects.CartoonResources;
import app.effects.ExposureManager;
import app.effects.FilterProcessor;
import app.effects.GlitchConfig;
import app.effects.WatercolorProcessor;
import app.purchase.handler.BannerParseCallback;
import app.purchase.handler.BannerTextCallback;
import app.purchase.handler.PurchaseBannerLoader;
import app.http.JsonResponseCallback;
import app.http.ResponseCallback;
import app.data.ConfigManager;
import app.data.HomeCartoonHolder;
import app.data.EventLogger;
import app.data.BitmapUtils;
import app.util.UrlUtils;
import app.util.AppUtils;

import common.net.NetworkHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so the only state that carries between calls is cacheFolderId.
 */
public class ResultHelper {

    /**
     * The folder segment that getCacheDirPath inserts into every cache path, including
     * compare_1.raw to compare_3.raw. Changing it redirects all later paths; for example, 0 gives
     * <cache>/0/.
     */
    public static long cacheFolderId;

    /**
     * Each effect manager loads its groups in turn on the calling thread before the banner request
     * starts. The banner request is only enqueued, so callback runs right after fetchConfig
     * returns and does not wait for the banner response. A null callback is skipped.
     */
    public static void initAndRun(final Runnable callback) {
        CartoonResources.instance.loadGroups();
        BlendManager.instance.loadBlends();
        ArtStyleManager.instance.loadStyles();
        FilterProcessor.instance.loadFilterGroups();
        WatercolorProcessor.instance.loadWatercolors();
        ExposureManager.instance.loadExposures();
        GlitchConfig.instance.loadGlitchGroups();

        final PurchaseBannerLoader purchaseBannerLoader = PurchaseBannerLoader.INSTANCE;
        // The lock on the loader covers only loading the stored banners and enqueuing the request.
        // The enqueued callbacks run later on the HTTP client's thread, outside this block.
        synchronized (purchaseBannerLoader) {
            purchaseBannerLoader.loadBanners();
            AppUtils.isUnavailable();
            // The same relative path is used twice: once turned into the remote URL, and once
            // appended to the app's files directory (for example
            // <filesDir>/function/purchase/purchase_banner_info_cn.json) as the file handed to
            // BannerParseCallback.
            String bannerUrl = UrlUtils.buildVersionedUrl("function/purchase/purchase_banner_info_cn.json");
            StringBuilder builder = new StringBuilder().append(App.appContext.getFilesDir()).append("/");
            AppUtils.isUnavailable();
            String bannerFilename = builder.append("function/purchase/purchase_banner_info_cn.json").toString();
            // BannerTextCallback is passed in the type-reference position, so it is the
            // TypeReference that JsonResponseCallback uses. Both callbacks share the same loader
            // that was locked above.
            fetchWithCallback(
                    bannerUrl,
                    new BannerTextCallback(purchaseBannerLoader),
                    new BannerParseCallback(purchaseBannerLoader, bannerFilename));
        }

        // This runs after the banner request has only been enqueued, so its order relative to the
        // banner response is not fixed.
        ConfigManager.getInstance().fetchConfig();
        if (callback != null) callback.run();
    }

    /**
     * Builds a GET request with the shared User-Agent and enqueues it on a fresh client, so the
     * method returns before any response arrives; the result reaches callback through
     * JsonResponseCallback together with typeToken. Only exceptions thrown while building or
     * enqueuing, such as a URL that Request.Builder.url rejects, are caught here, and they become
     * an immediate onError on the calling thread.
     */
    public static <T> void fetchWithCallback(String url, com.fasterxml.jackson.core.type.TypeReference<T> typeToken, @NonNull ResponseCallback<T> callback) {
        try {
            okhttp3.OkHttpClient httpClient = createHttpClient();
            okhttp3.Request.Builder aVar = new okhttp3.Request.Builder();
            aVar.url(url);
            aVar.method("GET", null);
            aVar.addHeader("User-Agent", NetworkHelper.getInstance().getUserAgent());
            okhttp3.Call call = httpClient.newCall(aVar.build());
            JsonResponseCallback responseCallback = new JsonResponseCallback(url, callback, typeToken);
            call.enqueue(responseCallback);
        } catch (Exception e) {
            reportError(e, callback);
        }
    }

    /**
     * Wraps the exception in a ResponseBean with the ERROR result code and the exception's
     * message, which can be null for exceptions created without one. When callback is null nothing
     * is reported.
     */
    public static <T> void reportError(Exception error, @Nullable ResponseCallback<T> callback) {
        if (callback == null) return;
        callback.onError(new ResponseBean(ResponseBase.ERROR.getResultCode(), error.getMessage()));
    }

    /**
     * Prefers external cache storage and falls back to internal cache when getExternalCacheDir
     * returns null, for example when external storage is unavailable. The result always ends with
     * a separator, so callers can append a bare file name.
     */
    public static String getCacheDirPath() {
        File dir = App.appContext.getExternalCacheDir();
        if (dir == null) dir = App.appContext.getCacheDir();
        return dir.getAbsolutePath() + File.separator + cacheFolderId + File.separator;
    }

    /**
     * Each call builds a new client with 60-second connect, read and write timeouts, so no client
     * is shared between requests.
     */
    public static okhttp3.OkHttpClient createHttpClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient().newBuilder();
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        return builder.build();
    }

    public static String downloadToCache(String url) {
        String[] segments = url.split("/");
        String path = getCacheDirPath() + segments[segments.length - 1];
        c.a.a.b.g.h_2.m(url, path);
        return path;
    }

    /**
     * The function name of the current home item. It serves as a tag prefix, so an event can be
     * logged both generically and per function.
     */
    public static String getFunctionName() {
        return HomeToonItem.getFunctionGaName(HomeCartoonHolder.INSTANCE.homeItem);
    }

    /**
     * Maps the template code to the index appended to video-template events: 101 gives 2, 102
     * gives 1, and any other value, including 0, gives 0.
     */
    public static int getFaceModeIndex(int mode) {
        if (mode == 101) return 2;
        if (mode == 102) return 1;
        return 0;
    }

    /**
     * Logs the generic failure event, then one per-feature event for types 0, 1, 2, 3 and 5. Type
     * 4 and any other type get only the generic event. Type 5 events use version "1.2"; the others
     * use "1.0".
     */
    public static void logLoadFailed() {
        EventLogger.logEvent("加载页_加载失败", "1.0");
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_加载失败", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_加载失败", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_加载失败", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_加载失败", "1.0");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能加载页_加载失败", "1.2");
        }
    }

    /**
     * time is in milliseconds and is bucketed in seconds with half-open ranges. For example, 7300
     * gives 7.3 and the 5-10 s bucket, exactly 5000 gives 5.0 and also lands in 5-10 s, and 30000
     * or more goes to the last bucket. A negative time falls into the first bucket.
     */
    public static void logLoadFinished(long time) {
        EventLogger.logEvent("加载页_加载完成", "1.0");
        float timeFloat = time / 1000f;
        if (timeFloat < 5) {
            EventLogger.logEvent("加载页_加载完成_0_5s", "1.0");
        } else if (timeFloat < 10) {
            EventLogger.logEvent("加载页_加载完成_5_10s", "1.0");
        } else if (timeFloat < 15) {
            EventLogger.logEvent("加载页_加载完成_10_15s", "1.0");
        } else if (timeFloat < 20) {
            EventLogger.logEvent("加载页_加载完成_15_20s", "1.0");
        } else if (timeFloat < 30) {
            EventLogger.logEvent("加载页_加载完成_20_30s", "1.0");
        } else {
            EventLogger.logEvent("加载页_加载完成_30s以上", "1.0");
        }

        // The feature event is sent in addition to the duration bucket, for the same types as
        // logLoadFailed.
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_加载完成", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_加载完成", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_加载完成", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_加载完成", "1.0");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能加载页_加载完成", "1.2");
        }
    }

    /**
     * Unlike the load events, type 4 also has a no-face event here. Type 5 uses its own event
     * wording with version "1.2".
     */
    public static void logFaceNotDetected() {
        EventLogger.logEvent("加载页_未识别到人脸", "1.0");
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_未识别到人脸", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_未识别到人脸", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_未识别到人脸", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_未识别到人脸", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能加载页_未识别到人脸", "1.1");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能加载页_未检测到人脸", "1.2");
        }
    }

    /**
     * Types 0 to 4 add a per-feature single-face event; type 5 and any other type log only the
     * generic one.
     */
    public static void logSingleFaceDetected() {
        EventLogger.logEvent("加载页_识别到单人脸", "1.0");
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_识别到1人脸", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_识别到1人脸", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_识别到1人脸", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_识别到1人脸", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能加载页_识别到1人脸", "1.1");
        }
    }

    /**
     * Same type mapping as logSingleFaceDetected: types 0 to 4 add a per-feature two-face event,
     * and type 5 adds none.
     */
    public static void logTwoFacesDetected() {
        EventLogger.logEvent("加载页_识别到人脸_2", "1.0");
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_识别到2人脸", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_识别到2人脸", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_识别到2人脸", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_识别到2人脸", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能加载页_识别到2人脸", "1.1");
        }
    }

    /**
     * Types 0 to 4 each add a per-feature multi-face event; other types log only the generic one.
     */
    public static void logMultipleFacesDetected() {
        EventLogger.logEvent("加载页_识别到多人脸", "1.0");
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_识别到多人脸", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_识别到多人脸", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_识别到多人脸", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_识别到多人脸", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能加载页_识别到多人脸", "1.1");
        }
    }

    /**
     * For type 5 only, number is appended to a second event name. Two faces give an event ending
     * in _2, so each distinct count becomes its own event.
     */
    public static void logFaceDetected(int number) {
        EventLogger.logEvent("加载页_识别到人脸", "1.0");
        int type = HomeCartoonHolder.INSTANCE.getType();
        if (type == 0) {
            EventLogger.logEvent("性转功能加载页_识别到人脸", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能加载页_识别到人脸", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能加载页_识别到人脸", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能加载页_识别到人脸", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能加载页_识别到人脸", "1.1");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能加载页_检测到人脸", "1.2");
            EventLogger.logEvent("换发型功能加载页_检测到人脸个数_" + number, "1.2");
        }
    }

    /**
     * Only type 5 logs anything, choosing the male or female event by the flag. Every other type,
     * including values outside 0 to 5, leaves without an event.
     */
    public static void logMaleOrFemaleDetected(boolean male) {
        int type = HomeCartoonHolder.INSTANCE.getType();
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                return;
            case 5:
                if (male) {
                    EventLogger.logEvent("换发型功能加载页_识别到男生", "1.2");
                } else {
                    EventLogger.logEvent("换发型功能加载页_识别到女生", "1.2");
                }
                break;
        }
    }

    /**
     * Type -1 ignores tag and uses its own prefix, with an underscore before the index. Otherwise
     * tag is prepended; for example, an empty tag with template 101 gives the generic event name
     * ending in the index 2.
     */
    public static void logShowVideoTemplate(int template, String tag) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_展示视频模板_" + getFaceModeIndex(template), "1.2");
        } else {
            EventLogger.logEvent(tag +
                    "完成页_展示视频模板" + getFaceModeIndex(template), "1.1");
        }
    }

    /**
     * There is no tag parameter, so outside type -1 this logs only the generic click event.
     */
    public static void logVideoTemplateClick(int template) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_点击视频模板_" + getFaceModeIndex(template), "1.2");
        } else {
            EventLogger.logEvent("完成页_点击视频模板" + getFaceModeIndex(template), "1.1");
        }
    }

    /**
     * Outside type -1 the switch is logged twice: once generically and once prefixed with
     * getFunctionName.
     */
    public static void logSwitchToVideo() {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_点击切换到视频", "1.2");
        } else {
            EventLogger.logEvent("完成页_点击切换到视频", "1.1");
            EventLogger.logEvent(getFunctionName() + "完成页_点击切换到视频", "1.1");
        }
    }

    /**
     * Same branching as logShowVideoTemplate, applied to the save action.
     */
    public static void logSaveVideoTemplate(int template, String tag) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_保存_视频模板_" + getFaceModeIndex(template), "1.2");
        } else {
            EventLogger.logEvent(tag +
                    "完成页_保存_视频模板" + getFaceModeIndex(template), "1.1");
        }
    }

    /**
     * The empty tag produces the generic event and getFunctionName the per-function one. Both
     * calls go through the type -1 check, where the tag plays no part.
     */
    public static void logSaveVideoAll(int template) {
        logSaveVideoTemplate(template, "");
        logSaveVideoTemplate(template, getFunctionName());
    }

    /**
     * Under type -1 the index goes to EventLogger.logAddSaveSuccess instead of a named event.
     */
    public static void logSaveSuccessVideo(int template, String tag) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logAddSaveSuccess(getFaceModeIndex(template));
        } else {
            EventLogger.logEvent(tag +
                    "完成页_保存成功_视频模板" + getFaceModeIndex(template), "1.1");
        }
    }

    /**
     * Calls logSaveSuccessVideo first with an empty tag for the generic event, then with the
     * function name.
     */
    public static void logSaveSuccessAll(int template) {
        logSaveSuccessVideo(template, "");
        logSaveSuccessVideo(template, getFunctionName());
    }

    /**
     * Same branching as logSaveVideoTemplate, applied to share taps.
     */
    public static void logShareVideoTemplate(int template, String tag) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_分享_视频模板_" + getFaceModeIndex(template), "1.2");
        } else {
            EventLogger.logEvent(tag +
                    "完成页_分享_视频模板" + getFaceModeIndex(template), "1.1");
        }
    }

    /**
     * There is no type -1 branch, so the event is always tag-prefixed whatever the current type.
     */
    public static void logShareSuccessVideo(int template, String tag) {
        EventLogger.logEvent(tag +
                "完成页_分享成功_视频模板" + getFaceModeIndex(template), "1.1");
    }

    /**
     * Logs the generic event from the empty tag, then the per-function event.
     */
    public static void logShareSuccessAll(int template) {
        logShareSuccessVideo(template, "");
        logShareSuccessVideo(template, getFunctionName());
    }

    /**
     * Reads the type from item rather than from HomeCartoonHolder. A null item logs nothing, not
     * even the generic event. Type -1 has its own entry event; any type outside -1 to 5 logs only
     * the generic one.
     */
    public static void logFinishEnter(HomeToonItem item) {
        if (item == null) return;
        int type = item.type;
        EventLogger.logEvent("完成页_进入", "1.0");

        if (type == 0) {
            EventLogger.logEvent("性转功能完成页_进入", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能完成页_进入", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能完成页_进入", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能完成页_进入", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能完成页_进入", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号完成页_进入", "1.2");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能完成页_进入", "1.1");
        }
    }

    /**
     * Same layout as logFinishEnter, applied to the return action; a null item logs nothing.
     */
    public static void logFinishReturn(HomeToonItem item) {
        if (item == null) return;
        EventLogger.logEvent("完成页_返回", "1.0");
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能完成页_返回", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能完成页_返回", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能完成页_返回", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能完成页_返回", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能完成页_返回", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号完成页_返回", "1.2");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能完成页_返回", "1.1");
        }
    }

    /**
     * Same type mapping as logFinishEnter, applied to the facebook share action.
     */
    public static void logFinishFacebookShare(HomeToonItem item) {
        if (item == null) return;
        EventLogger.logEvent("完成页_facebook分享", "1.0");
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能完成页_facebook分享", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能完成页_facebook分享", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能完成页_facebook分享", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能完成页_facebook分享", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能完成页_facebook分享", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号完成页_facebook分享", "1.2");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能完成页_facebook分享", "1.1");
        }
    }

    /**
     * Same type mapping as logFinishEnter, applied to the ins share action.
     */
    public static void logInsShare(HomeToonItem item) {
        if (item == null) return;
        EventLogger.logEvent("完成页_ins分享", "1.0");
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能完成页_ins分享", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能完成页_ins分享", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能完成页_ins分享", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能完成页_ins分享", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能完成页_ins分享", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号完成页_ins分享", "1.2");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能完成页_ins分享", "1.1");
        }
    }

    /**
     * Type 5 has no per-feature branch here, so it logs only the generic system-share event.
     */
    public static void logFinishSystemShare(HomeToonItem item) {
        if (item == null) return;
        EventLogger.logEvent("完成页_系统分享", "1.0");
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能完成页_系统分享", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能完成页_系统分享", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能完成页_系统分享", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能完成页_系统分享", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能完成页_系统分享", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号完成页_系统分享", "1.2");
        }
    }

    /**
     * Under type -1 only modes 0 and 3 are logged, each with its own event. Otherwise any mode
     * from 0 to 3 is logged twice through logCompareModeShare, once generically and once per
     * function. Modes outside 0 to 3 log nothing.
     */
    public static void logSaveCompareMode(int mode) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            if (mode == 0) {
                EventLogger.logEvent("加号完成页_保存_对比方式无", "1.2");
            } else if (mode == 3) {
                EventLogger.logEvent("加号完成页_保存_对比方式左右", "1.2");
            }
        } else {
            logCompareModeShare(mode, "");
            logCompareModeShare(mode, getFunctionName());
        }
    }

    /**
     * A null tag logs nothing, and an empty tag yields the generic share event. Modes 0 to 3 each
     * map to one event; other modes log nothing.
     */
    public static void logShareCompareMode(int mode, String tag) {
        if (tag == null) return;
        if (mode == 0) {
            EventLogger.logEvent(tag + "完成页_分享_对比方式无", "1.1");
        } else if (mode == 1) {
            EventLogger.logEvent(tag + "完成页_分享_对比方式方", "1.1");
        } else if (mode == 2) {
            EventLogger.logEvent(tag + "完成页_分享_对比方式圆", "1.1");
        } else if (mode == 3) {
            EventLogger.logEvent(tag + "完成页_分享_对比方式左右", "1.1");
        }
    }

    /**
     * These are save-action events. tag is concatenated as is, so an empty tag gives the generic
     * event and a null tag would become the text "null" in the name.
     */
    public static void logCompareModeShare(int mode, String tag) {
        if (mode == 0) {
            EventLogger.logEvent(tag + "完成页_保存_对比方式无", "1.1");
        } else if (mode == 1) {
            EventLogger.logEvent(tag + "完成页_保存_对比方式方", "1.1");
        } else if (mode == 2) {
            EventLogger.logEvent(tag + "完成页_保存_对比方式圆", "1.1");
        } else if (mode == 3) {
            EventLogger.logEvent(tag + "完成页_保存_对比方式左右", "1.1");
        }
    }

    /**
     * Reads homeItem directly, so HomeCartoonHolder.INSTANCE.homeItem must be non-null here, or
     * reading item.type throws. Type -1 has its own save event.
     */
    public static void logEditSave() {
        EventLogger.logEvent("编辑页_保存", "1.0");
        HomeToonItem item = HomeCartoonHolder.INSTANCE.homeItem;
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能编辑页_保存", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能编辑页_保存", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能编辑页_保存", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能编辑页_保存", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能编辑页_保存", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号一级编辑页_保存", "1.2");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能编辑页_保存", "1.2");
        }
    }

    /**
     * Has the same non-null requirement on homeItem as logEditSave; type -1 has its own entry
     * event.
     */
    public static void logEditEnter() {
        EventLogger.logEvent("编辑页_进入", "1.0");
        HomeToonItem item = HomeCartoonHolder.INSTANCE.homeItem;
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能编辑页_进入", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能编辑页_进入", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能编辑页_进入", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能编辑页_进入", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能编辑页_进入", "1.1");
        } else if (type == -1) {
            EventLogger.logEvent("加号一级编辑页_进入", "1.2");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能编辑页_进入", "1.2");
        }
    }

    /**
     * Unlike logEditSave and logEditEnter, type -1 gets only the generic return event.
     */
    public static void logEditReturn() {
        EventLogger.logEvent("编辑页_返回", "1.0");
        HomeToonItem item = HomeCartoonHolder.INSTANCE.homeItem;
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能编辑页_返回", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能编辑页_返回", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能编辑页_返回", "1.0");
        } else if (type == 3) {
            EventLogger.logEvent("美颜功能编辑页_返回", "1.0");
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能编辑页_返回", "1.1");
        } else if (type == 5) {
            EventLogger.logEvent("换发型功能编辑页_返回", "1.2");
        }
    }

    /**
     * Sends no generic event. Types 0, 1, 2 and 4 log their own event, while 3, 5, -1 and any
     * other type log nothing.
     */
    public static void logEditSaveNoBackground() {
        HomeToonItem item = HomeCartoonHolder.INSTANCE.homeItem;
        int type = item.type;
        if (type == 0) {
            EventLogger.logEvent("性转功能编辑页_保存_背景无", "1.0");
        } else if (type == 1) {
            EventLogger.logEvent("变老功能编辑页_保存_背景无", "1.0");
        } else if (type == 2) {
            EventLogger.logEvent("变年轻功能编辑页_保存_背景无", "1.0");
        } else if (type == 3) {
            return;
        } else if (type == 4) {
            EventLogger.logEvent("艺术滤镜功能编辑页_保存_背景无", "1.1");
        }
    }

    /**
     * Template 0 logs nothing for any type, and types 3, 5 and -1 never log here. For type 0 with
     * template 1, the event is chosen by HomeCartoonHolder.mode: 0 gives one label and any other
     * mode gives the other.
     */
    public static void logShowVideoTemplateClick(int template) {
        HomeCartoonHolder instance = HomeCartoonHolder.INSTANCE;
        int type = instance.homeItem.type;
        if (type == 0) {
            if (template == 0) return;
            if (template == 1) {
                if (instance.mode == 0) {
                    EventLogger.logEvent("性转功能编辑页_点击_女神", "1.1");
                } else {
                    EventLogger.logEvent("性转功能编辑页_点击_硬汉", "1.1");
                }
            } else if (template == 2) {
                EventLogger.logEvent("性转功能编辑页_点击_黑胡子", "1.1");
            } else if (template == 3) {
                EventLogger.logEvent("性转功能编辑页_点击_白胡子", "1.1");
            }
        } else if (type == 1) {
            if (template == 0) return;
            if (template == 1) {
                EventLogger.logEvent("变老功能编辑页_点击_黑胡子", "1.1");
            } else if (template == 2) {
                EventLogger.logEvent("变老功能编辑页_点击_白胡子", "1.1");
            } else if (template == 3) {
                EventLogger.logEvent("变老功能编辑页_点击_coololdf", "1.1");
            } else if (template == 4) {
                EventLogger.logEvent("变老功能编辑页_点击_80", "1.1");
            }
        } else if (type == 2) {
            if (template == 0) return;
            if (template == 1) {
                EventLogger.logEvent("变年轻功能编辑页_点击_10", "1.1");
            }
        } else if (type == 4) {
            if (template == 0) return;
            if (template == 1) {
                EventLogger.logEvent("艺术滤镜功能编辑页_点击_3dcartoon", "1.1");
            } else if (template == 2) {
                EventLogger.logEvent("艺术滤镜功能编辑页_点击_toonmedisney", "1.1");
            } else if (template == 3) {
                EventLogger.logEvent("艺术滤镜功能编辑页_点击_renaissance", "1.1");
            }
        }
    }

    /**
     * Draws the original at its decoded size in the left half and stretches the filtered image
     * into the right half. The output is twice the original's width at the original's height; for
     * example, a 1024x768 original gives 2048x768 whatever the filtered image's size. All three
     * bitmaps are recycled after saving. A null decode or any Throwable, including
     * OutOfMemoryError, ends in null.
     */
    public static String composeSideBySide(String orgImage, String filterImage) {
        try {
            Bitmap orgBitmap = BitmapUtils.decodeScaled(orgImage, 1024);
            Bitmap filterBitmap = BitmapUtils.decodeScaled(filterImage, 1024);
            final int w = orgBitmap.getWidth();
            final int h = orgBitmap.getHeight();
            Bitmap newBitmap = Bitmap.createBitmap(w * 2, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(orgBitmap, 0, 0, null);
            RectF dstRectF = new RectF(w, 0, w * 2, h);
            canvas.drawBitmap(filterBitmap, null, dstRectF, null);
            String filePath = BitmapUtils.newTempPath();
            BitmapUtils.saveBitmap(newBitmap, filePath);
            BitmapUtils.recycleBitmap(orgBitmap);
            BitmapUtils.recycleBitmap(filterBitmap);
            BitmapUtils.recycleBitmap(newBitmap);
            return filePath;
        } catch (Throwable e) {
            String fe = "generateServerResult4: " + e;
        }
        return null;
    }

    public static String composeCircleAvatar(String orgImage, String filterImage) {
        try {
            Bitmap filterBitmap = BitmapFactory.decodeFile(filterImage);
            // Dividing 1024 by the 256-unit layout gives a scale of 4, so size is 264, the corner
            // radius 64, and the inset is centered at (800, 800).
            int RESOLUTION = 1024;
            float scale = RESOLUTION * 1.0f / 256;
            int size = (int) (66 * scale);
            int radius = (int) (16 * scale);
            PointF position = new PointF(200 * scale, 200 * scale);

            Bitmap bitmap = Bitmap.createBitmap(RESOLUTION, RESOLUTION, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect src = new Rect(0, 0, filterBitmap.getWidth(), filterBitmap.getHeight());
            RectF dst = new RectF(0, 0, RESOLUTION, RESOLUTION);
            // The filtered image is stretched over the whole 1024x1024 square and released before
            // the inset is drawn.
            canvas.drawBitmap(filterBitmap, src, dst, null);
            filterBitmap.recycle();

            // loadCircleBitmap already adds an 8 px white border, so circleBitmap is wider than
            // the cropped square by twice that border.
            Bitmap circleBitmap = loadCircleBitmap(orgImage, size);
            Bitmap smallBitmap = BitmapUtils.decodeScaled(orgImage, size);
            // x and y put the inset's center on position. The white rounded rectangle reaches 8 px
            // past it on every side, with radius 72, as an outer frame.
            float x = position.x - circleBitmap.getWidth() / 2f;
            float y = position.y - circleBitmap.getHeight() / 2f;
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawRoundRect(x - 8, y - 8, x + circleBitmap.getWidth() + 8, y + circleBitmap.getHeight() + 8, radius + 8, radius + 8, paint);
            canvas.drawBitmap(circleBitmap, x, y, null);
            circleBitmap.recycle();

            // The name is fixed, so each call overwrites the previous compare_1.raw in the current
            // cache folder.
            String path = getCacheDirPath() + "compare_1.raw";
            BitmapUtils.saveBitmap(bitmap, path);
            return path;
        } catch (Throwable e) {
            String fe = "generateServerResult1: " + e;
        }
        return null;
    }

    /**
     * Same layout as composeCircleAvatar, but the inset is a square cropped from the original with
     * corner radius size/2 (132) and no border. That makes it a circle when the crop comes out
     * size pixels wide. The white frame behind it uses radius 140.
     */
    public static String composeCompare2(String orgImage, String filterImage) {
        try {
            Bitmap filterBitmap = BitmapFactory.decodeFile(filterImage);
            int RESOLUTION = 1024;
            float scale = RESOLUTION * 1.0f / 256;
            int size = (int) (66 * scale);
            int radius = size / 2;
            PointF position = new PointF(200 * scale, 200 * scale);

            Bitmap bitmap = Bitmap.createBitmap(RESOLUTION, RESOLUTION, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect src = new Rect(0, 0, filterBitmap.getWidth(), filterBitmap.getHeight());
            RectF dst = new RectF(0, 0, RESOLUTION, RESOLUTION);
            canvas.drawBitmap(filterBitmap, src, dst, null);
            filterBitmap.recycle();

            Bitmap circleBitmap = loadRoundedSquare(orgImage, size, (size / 2), 0);
            float x = position.x - circleBitmap.getWidth() / 2f;
            float y = position.y - circleBitmap.getHeight() / 2f;
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawRoundRect(x - 8, y - 8, x + circleBitmap.getWidth() + 8, y + circleBitmap.getHeight() + 8, radius + 8, radius + 8, paint);
            canvas.drawBitmap(circleBitmap, x, y, null);
            circleBitmap.recycle();

            // The name is fixed, so each call overwrites the previous compare_2.raw in the current
            // cache folder.
            String path = getCacheDirPath() + "compare_2.raw";
            BitmapUtils.saveBitmap(bitmap, path);
            return path;
        } catch (Throwable e) {
            String fe = "generateServerResult1: " + e;
        }
        return null;
    }

    /**
     * Builds a 2048x1024 image. The left square holds the original fitted inside 1024x1024; the
     * right square holds the filtered image stretched to 1024x1024.
     */
    public static String composeCompare3(String orgImage, String filterImage) {
        try {
            int RESOLUTION = 1024;
            Bitmap bitmap = Bitmap.createBitmap(RESOLUTION * 2, RESOLUTION, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Bitmap srcBitmap = BitmapUtils.decodeScaled(orgImage, RESOLUTION);
            // Scales the longer side to 1024 while keeping the aspect ratio; for example, 1600x900
            // gives a height of 900/1600*1024 = 576, so 1024x576. A square source takes the else
            // branch and becomes 1024x1024.
            if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
                int newHeight = (int) (srcBitmap.getHeight() * 1.0f / srcBitmap.getWidth() * RESOLUTION);
                Bitmap bitmap2 = Bitmap.createScaledBitmap(srcBitmap, RESOLUTION, newHeight, false);
                // createScaledBitmap can return the same object when no scaling is needed, so the
                // source is recycled only when a new bitmap was made.
                if (srcBitmap != bitmap2) {
                    srcBitmap.recycle();
                    srcBitmap = bitmap2;
                }
            } else {
                int newWidth = (int) (srcBitmap.getWidth() * RESOLUTION * 1.0f / srcBitmap.getHeight());
                Bitmap bitmap2 = Bitmap.createScaledBitmap(srcBitmap, newWidth, RESOLUTION, false);
                if (srcBitmap != bitmap2) {
                    srcBitmap.recycle();
                    srcBitmap = bitmap2;
                }
            }

            // Centers the fitted image; for 1024x576, x is 0 and y is 224. The 0.5 threshold skips
            // the blur when the gap would not cover a whole pixel.
            float x = (RESOLUTION - srcBitmap.getWidth()) / 2.0f;
            float y = (RESOLUTION - srcBitmap.getHeight()) / 2.0f;
            // fill the letterbox area with a blurred copy when the image does not cover the square
            if (x >= 0.5f || y >= 0.5f) {
                // The blurred copy is stretched over the full square before the sharp image is
                // drawn on top, so it only shows in the margins.
                Bitmap bitmap2 = BitmapUtils.blur(srcBitmap, 30, false);
                Rect src = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
                RectF dst = new RectF(0, 0, RESOLUTION, RESOLUTION);
                canvas.drawBitmap(bitmap2, src, dst, null);
                bitmap2.recycle();
            }
            canvas.drawBitmap(srcBitmap, x, y, null);
            srcBitmap.recycle();

            Bitmap filterBitmap = BitmapFactory.decodeFile(filterImage);
            Rect src = new Rect(0, 0, filterBitmap.getWidth(), filterBitmap.getHeight());
            RectF rectF2 = new RectF(RESOLUTION, 0, RESOLUTION * 2f, RESOLUTION);
            canvas.drawBitmap(filterBitmap, src, rectF2, null);
            filterBitmap.recycle();

            // The name is fixed, so each call overwrites the previous compare_3.raw in the current
            // cache folder.
            String path = getCacheDirPath() + "compare_3.raw";
            BitmapUtils.saveBitmap(bitmap, path);
            return path;
        } catch (Throwable e) {
            String fe = "generateServerResult4: " + e;
        }
        return null;
    }

    /**
     * Takes ownership of bitmap: it is recycled here, and a new bitmap is returned. The first pass
     * draws an anti-aliased rounded rectangle as a mask, then draws bitmap with SRC_IN so only
     * pixels inside the corners remain. The second pass places that result on a white rounded
     * rectangle grown by borderLen on every side; for example, 264x264 with radius 49 and border 8
     * gives 280x280 with corner radius 57. Null input returns null, as does running out of memory
     * for the bordered bitmap.
     */
    public static Bitmap roundBitmapWithBorder(Bitmap bitmap, int radius, float borderLen) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap bitmapRounded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRounded);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, (float) radius, (float) radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (bitmapRounded != bitmap) {
            bitmap.recycle();
        }

        if (bitmapRounded == null) {
            return null;
        }
        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        paint2.setAntiAlias(true);
        paint2.setDither(true);

        Bitmap output;
        try {
            output = Bitmap.createBitmap(bitmapRounded.getWidth() + (int) (borderLen * 2), bitmapRounded.getHeight() + (int) (borderLen * 2), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }

        Canvas canvas2 = new Canvas(output);
        canvas2.drawRoundRect(0, 0, output.getWidth(), output.getHeight(), radius + borderLen, radius + borderLen, paint2);
        canvas2.drawBitmap(bitmapRounded, borderLen, borderLen, null);
        bitmapRounded.recycle();
        return output;
    }

    /**
     * Decodes the image toward size, center-crops it to a square, and rounds it with a radius of
     * 48/256 of size plus an 8 px white border. For example, size 264 gives radius 49 after the
     * int cast. Returns null when decoding yields null.
     */
    public static Bitmap loadCircleBitmap(String imagePath, int size) {
        Bitmap bitmap = BitmapUtils.decodeScaled(imagePath, size);
        if (bitmap == null) {
            return null;
        }
        // Center crop: a 264x198 bitmap gives min 198 with x 33 and y 0, cutting equal amounts
        // from both ends of the long side.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - min) / 2;
        int y = (bitmap.getHeight() - min) / 2;

        Bitmap bitmap2 = BitmapUtils.crop(bitmap, x, y, min, min, true);

        int radius = (int) ((size * 1.0f / 256) * 48);
        float borderLen = 8;
        return roundBitmapWithBorder(bitmap2, radius, borderLen);
    }

    /**
     * Same center crop as loadCircleBitmap, but with a caller-chosen radius and border; a radius
     * of size/2 on a square crop that is size pixels wide produces a circle.
     */
    public static Bitmap loadRoundedSquare(String imagePath, int size, int radius, float borderLen) {
        Bitmap bitmap = BitmapUtils.decodeScaled(imagePath, size);
        if (bitmap == null) {
            return null;
        }
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - min) / 2;
        int y = (bitmap.getHeight() - min) / 2;

        Bitmap bitmap2 = BitmapUtils.crop(bitmap, x, y, min, min, true);
        return roundBitmapWithBorder(bitmap2, radius, borderLen);
    }
}
