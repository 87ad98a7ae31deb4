/*
 * Each public helper maps one app action to a fixed event id and a version string and passes both
 * to logEvent. logEvent wraps the id in a one-entry map and reports it. Exceptions are printed and
 * dropped, so a logging failure does not reach the caller.
 */
package app.data;

import com.calvinia.face.app.App;
import com.umeng.analytics.MobclickAgent;

import app.debug.DebugHelper;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends behavior events to Umeng under the single event "FaceTrix_behavior", and to the debug
 * recorder while the debug tools are on.
 */
public class EventLogger {

    /**
     * version is not sent to Umeng; only eventID goes in the "behavior" field.
     */
    public static void logEvent(String eventID, String version) {
        // If the analytics call throws, the debug record below is skipped as well.
        try {
            AppUtils.getFixedCount();
            Map<String, Object> map = new HashMap<>();
            // "behavior" is the only parameter, so ids with appended parts become distinct values
            // of that one parameter.
            map.put("behavior", eventID);
            MobclickAgent.onEventObject(App.appContext, "FaceTrix_behavior", map);
            // With the debug tools on, the event is also recorded under its version for them.
            DebugHelper.record(eventID, version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logHomeSwipe() {
        logEvent("主页_左右滑动", "1.0");
    }

    public static void logHomeIconClick() {
        logEvent("主页_点击图标", "1.0");
    }

    public static void logHomeEffectClick() {
        logEvent("主页_点击效果图", "1.0");
    }

    public static void logAddResetConfirm() {
        logEvent("加号一级编辑页_确认重置", "1.2");
    }

    /**
     * The index is appended to the id; for example, index 3 gives an id ending in _3, which yields
     * one value per template.
     */
    public static void logAddSaveSuccess(int cartoonEntityIndex) {
        logEvent("加号完成页_保存成功_视频模板_" + cartoonEntityIndex, "1.2");
    }

    public static void logAddAlbumNoFace() {
        logEvent("加号按钮相册页_未检测到人脸", "1.2");
    }

    public static void logAddAlbumFaceFound() {
        logEvent("加号按钮相册页_检测到人脸", "1.2");
    }

    public static void logLoadSecondCancel() {
        logEvent("加载页_二次确认弹窗_取消", "1.0");
    }

    public static void logLoadSecondExit() {
        logEvent("加载页_二次确认弹窗_退出", "1.0");
    }

    public static void logLoadFaceOver8() {
        logEvent("加载页_识别到8以上人脸", "1.0");
    }

    /**
     * The name is appended to the id as given.
     */
    public static void logLoadFaceFound(String cartoonEntityName) {
        logEvent("加载页_识别到人脸_" + cartoonEntityName, "1.0");
    }

    public static void logImportDemoDownloaded() {
        logEvent("导入页_demo_下载成功", "1.0");
    }

    public static void logImportCameraAllowed() {
        logEvent("导入页_相机权限_允许", "1.0");
    }

    public static void logTransFemaleFound() {
        logEvent("性转功能加载页_识别到女生", "1.0");
    }

    public static void logTransMaleFound() {
        logEvent("性转功能加载页_识别到男生", "1.0");
    }

    public static void logEditSecondExit() {
        logEvent("编辑页_二次确认弹窗_退出", "1.0");
    }

    public static void logEditSwitchModel() {
        logEvent("编辑页_切换模型", "1.1");
    }

    public static void logEditLoadFail() {
        logEvent("编辑页_加载失败", "1.1");
    }

    public static void logBeautyOff() {
        logEvent("美颜功能编辑页_一键美颜_关闭", "1.0");
    }

    public static void logBeautyCancel() {
        logEvent("美颜功能编辑页_二次确认弹窗_取消", "1.0");
    }

    public static void logBeautyExit() {
        logEvent("美颜功能编辑页_二次确认弹窗_退出", "1.0");
    }

    public static void logBeautyContrastClick() {
        logEvent("美颜功能编辑页_对比按钮点击", "1.0");
    }

    public static void logArtFilterLoadFail() {
        logEvent("艺术滤镜功能加载页_加载失败", "1.1");
    }

    public static void logArtFilterLoaded() {
        logEvent("艺术滤镜功能加载页_加载完成", "1.1");
    }

}
