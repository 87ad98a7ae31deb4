/*
 * Collects a refund request: a reason picked from a menu, a description, an order number, an
 * amount, a WeChat id and two strips of up to three pictures each. onCreate wires the views, shows
 * the built-in reasons, requests the server reason list and loads stored data on a worker thread.
 * Each edit re-runs validateForm(false) to set the submit button's selected state. Picked images
 * are copied to local files on a background thread before they join a strip, keyed by random tags
 * in two LinkedHashMaps. Submitting starts UploadPicturesTask, submitRefund posts the form, and
 * leaving the screen saves a JSON draft.
 */
package com.prilaren.feedback;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.FileUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.view.RefundImgCardView;

import app.core.io.path.PathHelper;

import app.lib.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringIds;

import app.feedback.ui.AdjustDealPicSizeTask;
import app.feedback.ui.AdjustOtherPicSizeTask;
import app.feedback.ui.BuildReasonOptionsTask;
import app.feedback.ui.DetailsImageClickListener;
import app.feedback.ui.LoadRefundDataTask;
import app.feedback.ui.RefundActionClickListener;
import app.feedback.ui.RefundPicSelectListener;
import app.feedback.ui.RefundReasonCallback;
import app.feedback.ui.RemoveDealPicCallback;
import app.feedback.ui.RemoveOtherPicCallback;
import app.feedback.ui.ReplyKeyboardListener;
import app.feedback.ui.ShowSubmitFailedTask;
import app.feedback.ui.UploadPicturesTask;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpClient;
import app.feedback.ui.error.HttpResponseCallback;
import app.keyboard.KeyboardVisibilityDetector;
import app.support.ImageUploader;
import app.support.WechatRefundReasonCallback;

import app.refund.view.ConfirmDialog;
import app.refund.view.ExamplePreview;
import app.refund.view.LoadingView;
import app.refund.view.RemovePreviewClickListener;

import json.util.DensityUtils;
import json.util.JsonUtils;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * Fields are public because the helper tasks and callbacks that receive this activity, such as
 * SubmitCallback and FailureRunnable, read and change them directly.
 */
public class RefundFormActivity extends Activity implements View.OnClickListener {
    /**
     * The two permissions are requested together: if either is missing, requestStoragePermission
     * asks for both under the caller's request code.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public ViewGroup rootView;
    public ScrollView scrollView;
    public ImageView backButton;
    public RelativeLayout reasonBar;
    public RelativeLayout reasonBarInMenu;
    public EditText detailsEditText;
    public TextView detailsNumText;
    public TextView evidenceNumText;
    public TextView orderDetailsNumText;
    public TextView orderDetailsTip;
    public LinearLayout evidenceImgArea;
    public LinearLayout orderDetailsBar;
    public ImageView evidenceEmptyButton;
    public ImageView detailsEmptyButton;
    public FrameLayout reasonMenu;
    public LinearLayout reasonMenuList;
    public LinearLayout reasonMenuAdd;
    public TextView refundReasonText;
    public TextView refundReasonInMenuText;
    public EditText orderNumEdit;
    public EditText refundNumEdit;
    public TextView yuanText;
    public EditText wxNumEdit;
    public LinearLayout showExampleLayout;
    public TextView remindReasonText;
    public TextView remindDetailsText;
    public TextView remindOrderNumText;
    public TextView remindRefundNumText;
    public TextView remindOrderDetailsText;
    public TextView remindVxText;
    public TextView submitButton;

    /**
     * Base directory for the draft JSON and for getImgStoragePath. It stays null when neither
     * files directory is available, which makes saveDraft do nothing and getImgStoragePath return
     * an empty string.
     */
    public String storageDir;
    /**
     * Starts true, is set false in onCreate and set true again in onDestroy; runIfAlive drops work
     * while it is true.
     */
    public boolean destroyed = true;
    /**
     * Looper-backed background thread; workerHandler posts LoadRefundDataTask to it at the end of
     * onCreate.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;

    public int evidenceImgSize;
    public int detailsImgSize;
    public WechatRefund refund;

    /**
     * Created lazily and shared by image picking and submission; onClick also checks its
     * visibility before starting another submission.
     */
    public LoadingView loadingDialog;
    /**
     * The placeholder button, evidenceEmptyButton or detailsEmptyButton, that started the current
     * image pick. onActivityResult compares against it to choose which strip receives the picked
     * file.
     */
    public View pendingImageView;
    /**
     * Filled in insertion order by addEvidenceImage; saveDraft writes its values as the draft's
     * otherPics.
     */
    public LinkedHashMap<Object, String> otherPicsByTag = new LinkedHashMap<>();     // tag -> image path
    /**
     * Filled by addDetailsImage; validateForm needs at least one entry here, and saveDraft writes
     * its values as the draft's dealPics.
     */
    public LinkedHashMap<Object, String> dealPicsByTag = new LinkedHashMap<>();      // tag -> image path
    public List<String> otherPics = new ArrayList<>();
    public List<String> dealPics = new ArrayList<>();
    /**
     * The last EditText touched, set by focusTracker; inputWatcher updates the description counter
     * only when this is detailsEditText.
     */
    public EditText focusedEditText;
    /**
     * saveDraft skips writing while this count is not zero.
     */
    public int pendingUploads;
    /** Where the form came from (FROM_TYPE): 0 a new or saved form, 1 a refund to apply for again. */
    public int fromType;
    /**
     * Cleared by onClick just before UploadPicturesTask starts.
     */
    public boolean submitting;
    /**
     * Built on the first show of the reason menu and then reused; toggleReasonMenu ignores every
     * call while it is running.
     */
    public ValueAnimator heightAnimator;

    /**
     * Request code of the image-pick activity, used for both strips. REQ_READ_EXTERNAL and
     * REQ_READ_ALBUM are permission request codes that also decide which strip the picture is for.
     */
    public static final int REQ_PICK_PHOTO = 10003;
    public static final int REQ_READ_EXTERNAL = 10001;
    public static final int REQ_READ_ALBUM = 10002;

    public final Semaphore uploadPermits = new Semaphore(2);
    /**
     * Opened lazily under the name SP_NAME and shared with SuccessRunnable. saveDraft sets
     * REFUND_HISTORY true, and a successful submission sets it false.
     */
    public SharedPreferences prefs;


    // UI

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_refund_form);

        // This must be cleared before the runIfAlive call below, otherwise the default reason
        // options would be dropped.
        destroyed = false;

        workerThread = new HandlerThread("RefundForm");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        // base path
        File cacheDir = null;
        // Uses the app's external files directory when external storage is mounted, and otherwise
        // the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = FileUtils.context.getExternalFilesDir("");
        }
        if (cacheDir == null) {
            cacheDir = FileUtils.context.getFilesDir();
        }
        if (cacheDir != null) {
            storageDir = cacheDir.getAbsolutePath();
        }

        // views
        rootView = (ViewGroup) findViewById(IdRes.root_view);
        scrollView = (ScrollView) findViewById(IdRes.scroll_view);
        backButton = (ImageView) findViewById(IdRes.btn_back);
        reasonBar = (RelativeLayout) findViewById(IdRes.rl_reason_bar);
        reasonBarInMenu = (RelativeLayout) findViewById(IdRes.rl_reason_bar_in_menu);
        detailsEditText = (EditText) findViewById(IdRes.et_details_content);
        detailsNumText = (TextView) findViewById(IdRes.tv_details_num);
        evidenceNumText = (TextView) findViewById(IdRes.tv_evi_num);
        orderDetailsNumText = (TextView) findViewById(IdRes.tv_order_details_num);
        orderDetailsTip = (TextView) findViewById(IdRes.tv_order_details_tip);
        evidenceImgArea = (LinearLayout) findViewById(IdRes.ll_evi_img_area);
        orderDetailsBar = (LinearLayout) findViewById(IdRes.ll_order_details_bar);
        evidenceEmptyButton = (ImageView) findViewById(IdRes.cv_evidence_empty);
        detailsEmptyButton = (ImageView) findViewById(IdRes.cv_details_empty);
        reasonMenu = (FrameLayout) findViewById(IdRes.fl_refund_reason_menu);
        reasonMenuList = (LinearLayout) findViewById(IdRes.ll_refund_reason_menu);
        reasonMenuAdd = (LinearLayout) findViewById(IdRes.ll_refund_reason_menu_add);
        refundReasonText = (TextView) findViewById(IdRes.tv_refund_reason);
        refundReasonInMenuText = (TextView) findViewById(IdRes.tv_refund_reason_in_menu);
        orderNumEdit = (EditText) findViewById(IdRes.et_order_num);
        refundNumEdit = (EditText) findViewById(IdRes.et_refund_num);
        yuanText = (TextView) findViewById(IdRes.tv_yuan);
        wxNumEdit = (EditText) findViewById(IdRes.et_vx_num);
        showExampleLayout = (LinearLayout) findViewById(IdRes.ll_show_example);
        remindReasonText = (TextView) findViewById(IdRes.tv_remind_reason);
        remindDetailsText = (TextView) findViewById(IdRes.tv_remind_details);
        remindOrderNumText = (TextView) findViewById(IdRes.tv_remind_order_num);
        remindRefundNumText = (TextView) findViewById(IdRes.tv_remind_refund_num);
        remindOrderDetailsText = (TextView) findViewById(IdRes.tv_remind_order_details);
        remindVxText = (TextView) findViewById(IdRes.tv_remind_vx);
        submitButton = (TextView) findViewById(IdRes.tv_submit);

        // 默认退款原因
        final WechatRefundReasonResponse reasonResp = new WechatRefundReasonResponse();
        // These built-in reasons are shown at once, independent of the server request sent next.
        reasonResp.reasons = Arrays.asList(
                new WechatRefundReasonResponse.WechatRefundReasonConfig("重复扣款"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("付款后未能成功解锁VIP资源"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("对商品或服务不满意"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("存在应用BUG"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("其他原因")
        );
        runIfAlive(new BuildReasonOptionsTask(this, reasonResp));

        // 请求退款原因列表
        ImageUploader uploader = ImageUploader.getInstance();
        RefundReasonCallback reasonCallback = new RefundReasonCallback(this);
        HashMap<String, String> reasonParams = new HashMap<>(1);
        reasonParams.put("appId", uploader.appId);
        // The reason list is requested asynchronously with only appId as a parameter.
        // WechatRefundReasonCallback receives the response together with a RefundReasonCallback
        // bound to this activity.
        HttpClient.instance.request("https://support.example/guest/list/refund/reason", reasonParams,
                new WechatRefundReasonCallback(uploader, reasonCallback));

        // UI

        detailsNumText.setText(getString(StringIds.text_details_num, 0));

        // post() runs the size tasks later on the UI thread, after onCreate has returned, rather
        // than during it.
        evidenceImgArea.post(new AdjustDealPicSizeTask(this));
        evidenceNumText.setText(getString(StringIds.img_dvi_num, 0));

        orderDetailsBar.post(new AdjustOtherPicSizeTask(this));
        orderDetailsNumText.setText(getString(StringIds.img_dvi_num, 0));

        backButton.setOnClickListener(this);
        reasonBar.setOnClickListener(this);
        reasonBarInMenu.setOnClickListener(this);

        reasonMenu.setOnClickListener(this);
        evidenceEmptyButton.setOnClickListener(this);
        detailsEmptyButton.setOnClickListener(this);
        showExampleLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The touch listeners only record which field was touched; the text watchers below then
        // revalidate the form.
        detailsEditText.setOnTouchListener(focusTracker);
        orderNumEdit.setOnTouchListener(focusTracker);
        refundNumEdit.setOnTouchListener(focusTracker);
        wxNumEdit.setOnTouchListener(focusTracker);

        detailsEditText.addTextChangedListener(inputWatcher);
        orderNumEdit.addTextChangedListener(inputWatcher);
        // The amount field uses DecimalInputWatcher instead of inputWatcher. It allows at most 8
        // characters and 2 decimals, and it revalidates the form itself.
        refundNumEdit.addTextChangedListener(new DecimalInputWatcher(refundNumEdit, 8, 2));
        wxNumEdit.addTextChangedListener(inputWatcher);

        final View decorView = getWindow().getDecorView();
        new KeyboardVisibilityDetector(decorView, new ReplyKeyboardListener(this));

        // fill in refund info
        workerHandler.post(new LoadRefundDataTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, runIfAlive discards results that arrive late from network callbacks and
        // background tasks.
        destroyed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied permission shows a toast and stops. When every permission is granted, the
        // picker opens with the same request code, so openImagePicker still knows which strip
        // asked. An empty grantResults array passes the loop, so the picker opens in that case
        // too.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // 没有开启应用的存储权限
                Toast.makeText(this, StringIds.text_no_permission_for_album, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        openImagePicker(requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing intent leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // Both strips use REQ_PICK_PHOTO, so pendingImageView, not the request code, tells which
        // strip the picture is for.
        if (requestCode == REQ_PICK_PHOTO && data.getData() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingView(this, rootView);
            }
            loadingDialog.setLoadingVisible(true);

            // Copying runs on a plain thread so the content-resolver read stays off the UI thread;
            // the result is handed back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The destination is a new file under the media directory, named by the
                    // current millisecond count with a .png suffix.
                    final String path = ImageUploader.getMediaDir(RefundFormActivity.this) + "/"
                            + System.currentTimeMillis() + ".png";

                    String uri = data.getData().toString();

                    // The copy runs only when the destination does not yet exist, but the path is
                    // still passed to the strip below in every case.
                    if (uri != null && !PathHelper.exists(path)) {
                        try {
                            FileUtils.createFile(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Data goes first to a temp path next to the destination and is renamed
                        // into place afterwards.
                        final String tempPath = PathHelper.getTempPath(path, "temp");

                        // content
                        if (!TextUtils.isEmpty(uri) && uri.startsWith("content://")) {
                            if (!PathHelper.exists(tempPath)) {
                                Uri tempUri = Uri.parse(uri);
                                File tempFile = new File(tempPath);
                                // A content URI without an authority is not read, so the temp file
                                // stays absent and the rename below is skipped.
                                if (tempUri.getAuthority() != null) {
                                    InputStream is = null;
                                    try {
                                        is = getContentResolver().openInputStream(tempUri);
                                        FileUtils.copyStreamToFile(is, tempFile);
                                        tempFile.getPath();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The stream is closed in finally whether the copy
                                        // succeeded or threw.
                                        if (is != null) {
                                            try {
                                                is.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (!PathHelper.exists(tempPath)) {
                            FileUtils.copyFile(uri, tempPath);
                        }

                        // result
                        File outFile = new File(path);
                        File inFile = new File(tempPath);
                        // The empty file created above is deleted first, and then the temp file is
                        // renamed onto its name.
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        if (inFile.exists()) {
                            inFile.renameTo(outFile);
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(RefundFormActivity.this);

                            // The choice is made by identity with the button recorded in
                            // openImagePicker. Evidence pictures go to addEvidenceImage and
                            // order-detail pictures go to addDetailsImage.
                            if (pendingImageView == evidenceEmptyButton) {
                                addEvidenceImage(RefundFormActivity.this, path);
                            } else if (pendingImageView == detailsEmptyButton) {
                                addDetailsImage(RefundFormActivity.this, path);
                            }
                        }
                    });

                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // The draft is written before the activity finishes, the same as with the back button in
        // onClick.
        saveDraft();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by FileUtils.isNotFastClick() are ignored for every view handled here.
        if (!FileUtils.isNotFastClick()) return;

        if (view == backButton) {
            saveDraft();
            finish();

        } else if (view == reasonBar || view == reasonBarInMenu) {
            // Acts as a toggle: it opens the menu when it is not visible and closes it otherwise.
            toggleReasonMenu(reasonMenu.getVisibility() != View.VISIBLE);

        } else if (view == evidenceEmptyButton) {
            // The request code carries the target strip through the permission flow and into
            // openImagePicker.
            requestStoragePermission(REQ_READ_EXTERNAL);

        } else if (view == detailsEmptyButton) {
            requestStoragePermission(REQ_READ_ALBUM);

        } else if (showExampleLayout == view) {

            // Opens the example preview over rootView with the pc_shot drawable. Its close button
            // gets a listener that holds both the dialog and the item listener.
            final ExamplePreview previewDialog = new ExamplePreview(RefundFormActivity.this, rootView,
                    DrawableRes.pc_shot);

            RefundPicSelectListener itemListener = new RefundPicSelectListener(this, previewDialog);

            previewDialog.closeButton.setOnClickListener(
                    new RemovePreviewClickListener(previewDialog, itemListener));
        } else if (submitButton == view) {
            // Submission starts only when the button is selected, meaning the last
            // validateForm(false) passed, and no loading overlay is showing. A tap while the
            // overlay is visible falls through to validateForm(true) instead of starting another
            // upload.
            if (true == submitButton.isSelected() && (loadingDialog == null || loadingDialog.rootView.getVisibility() != View.VISIBLE)) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingView(this, rootView);
                }
                loadingDialog.setLoadingVisible(true);
                submitting = false;
                // UploadPicturesTask runs on its own thread.
                new Thread(new UploadPicturesTask(this)).start();
            } else {
                validateForm(true);
            }
        }
    }

    public final void requestStoragePermission(final int reqCode) {
        // On API levels above 21 each permission is checked, and the first missing one triggers a
        // request for both. The picker then waits for onRequestPermissionsResult. On older levels,
        // or when every permission is already granted, the picker opens at once.
        if (Build.VERSION.SDK_INT > 21) {
            boolean requested = true;
            for (String permission : STORAGE_PERMISSIONS) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission)) {
                    ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, reqCode);
                    requested = false;
                    break;
                }
            }
            if (!requested) return;
        }

        openImagePicker(reqCode);
    }

    /**
     * Hides the keyboard using the scroll view's window token, and does nothing if the input
     * service is unavailable.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
        }
    }

    // event

    public View.OnTouchListener focusTracker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Records the field on finger down and returns false, so the EditText still handles
            // the touch and takes focus.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (v instanceof EditText) {
                    focusedEditText = (EditText) v;
                }
            }
            return false;
        }
    };

    /**
     * Shared by the description, order number and WeChat id fields.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 更新详细描述字数
            if (focusedEditText == detailsEditText && s.length() <= 100) {
                // The counter tracks the description only while the last touched field is the
                // description and the text is at most 100 characters. Text set without a touch, or
                // text longer than 100 characters, leaves the counter unchanged.
                detailsNumText.setText(getString(StringIds.text_details_num, s.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit recomputes validity silently, and the selected state is what onClick
            // checks before submitting.
            submitButton.setSelected(validateForm(false));
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-down events are examined, and every event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // Starts true when an EditText has focus, then becomes false if the touch falls
            // strictly inside that field's window bounds.
            boolean hide = view instanceof EditText;
            if (hide) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                // Example: a field at window position (20, 300) sized 400 by 80 keeps the keyboard
                // for a touch at (100, 350). A touch at (100, 380) or (20, 350) hides it, because
                // the bounds are exclusive.
                int left = location[0], top = location[1], right = left
                        + view.getWidth(), bottom = top + view.getHeight();
                // 判断触摸坐标是否在焦点控件内，位于控件内部则不收起键盘
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                        && ev.getY() < bottom)
                    hide = false;
            }
            // 隐藏键盘
            if (hide) {
                // Hiding the keyboard and clearing focus returns at once, skipping the reason-menu
                // check below.
                hideKeyboard();
                view.clearFocus();
                return super.dispatchTouchEvent(ev);
            }

            // 焦点不在输入框时隐藏键盘
            if (!(view instanceof EditText)) {
                // Reached when focus is not on an EditText, or when the touch is inside the
                // focused field; only the first case hides the keyboard.
                hideKeyboard();
            }

            // A down touch outside the reason list closes the menu, using the same strict
            // window-bound test.
            View filterView = reasonMenuList;
            int[] location = {0, 0};
            filterView.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + filterView.getWidth();
            int bottom = top + filterView.getHeight();

            if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                toggleReasonMenu(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void saveDraft() {
        // Writes only when a storage directory exists and no upload is pending, that is, when
        // pendingUploads is 0.
        if (!TextUtils.isEmpty(storageDir) && pendingUploads == 0) {
            WechatRefund d = new WechatRefund();

            d.refundReason = refundReasonText.getText().toString();
            d.refundReasonDetail = detailsEditText.getText().toString();
            // Iterating the LinkedHashMap keeps the pictures in the order they were added.
            for (Map.Entry<Object, String> en : otherPicsByTag.entrySet()) {
                d.otherPics.add(en.getValue());
            }
            d.wxorderNum = orderNumEdit.getText().toString();
            try {
                // An empty or unparsable amount, such as "" or "abc", is stored as 0.
                d.wxorderMoney = Float.valueOf(refundNumEdit.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                d.wxorderMoney = 0f;
            }
            for (Map.Entry<Object, String> en : dealPicsByTag.entrySet()) {
                d.dealPics.add(en.getValue());
            }
            d.wxid = wxNumEdit.getText().toString();

            try {
                // Written as JSON to <storageDir>/adrefund/wxrefund.json. A serialization or write
                // failure is only printed, and the flag below is still set.
                FileUtils.writeStringToFile(JsonUtils.toJsonOrThrow(d),
                        storageDir + "/adrefund/wxrefund.json");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (prefs == null) {
                prefs = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            // Marks that a draft exists; SuccessRunnable clears this flag after a successful
            // submission.
            editor.putBoolean("REFUND_HISTORY", true);
            editor.apply();
        }
    }

    public final void toggleReasonMenu(boolean visible) {
        // Calls made during the 200 ms open animation are dropped, including a request to close.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            return;
        }

        if (visible) {
            // The full height is captured before the list is shrunk to the bar's height, so the
            // animation grows from the bar to the full list.
            final int height = reasonMenuList.getHeight();
            reasonMenuList.getLayoutParams().height = reasonBarInMenu.getHeight();
            reasonMenuList.requestLayout();

            reasonMenu.setVisibility(View.VISIBLE);
            // The animator is built only once, so its start and end values stay the heights
            // captured on the first show, and later shows replay them.
            if (heightAnimator == null) {
                heightAnimator = ValueAnimator.ofInt(reasonMenuList.getLayoutParams().height, height);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each frame writes the animated height into the layout params and
                        // requests a new layout.
                        reasonMenuList.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                        reasonMenuList.requestLayout();
                    }
                });
                heightAnimator.setDuration(200);
            }
            heightAnimator.start();
        } else {
            // Closing happens immediately, without animation.
            reasonMenu.setVisibility(View.INVISIBLE);
        }
    }

    public final void openImagePicker(int reqCode) {
        // Records the target strip and opens a content chooser for any image type; request codes
        // other than the two permission codes do nothing.
        if (reqCode == REQ_READ_EXTERNAL) {
            pendingImageView = evidenceEmptyButton;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQ_PICK_PHOTO);

        } else if (reqCode == REQ_READ_ALBUM) {
            pendingImageView = detailsEmptyButton;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQ_PICK_PHOTO);
        }
    }

    /**
     * With load false, only the result is computed. With load true, missing fields show their
     * reminders and the first failing field, in top-to-bottom order, is scrolled to, tracked by
     * first. Fields that pass hide their reminder in both modes.
     */
    public final boolean validateForm(boolean load) {
        boolean isValid = true;
        boolean first = true;
        // 退款原因
        String reason = refundReasonText.getText().toString();
        // An empty reason fails, and its reminder shows only when load is true.
        if (TextUtils.isEmpty(reason)) {
            if (load) {
                remindReasonText.setVisibility(View.VISIBLE);
                scrollToView(remindReasonText);
                isValid = false;
                first = false;
            } else {
                isValid = false;
            }
        } else {
            remindReasonText.setVisibility(View.GONE);
        }
        // 退款详细描述
        String dDes = detailsEditText.getText().toString().trim();
        // The trimmed description needs at least 10 characters. For example, "  abc " trims to 3
        // characters and shows text_remind_2, while an empty description shows text_remind.
        if (TextUtils.isEmpty(dDes)) {
            isValid = false;
            if (load) {
                remindDetailsText.setVisibility(View.VISIBLE);
                remindDetailsText.setText(getText(StringIds.text_remind));
                if (first) {
                    scrollToView(remindDetailsText);
                    first = false;
                }
            }
        } else if (dDes.length() >= 10) {
            remindDetailsText.setVisibility(View.GONE);
        } else {
            isValid = false;
            if (load) {
                remindDetailsText.setVisibility(View.VISIBLE);
                remindDetailsText.setText(getString(StringIds.text_remind_2));
                if (first) {
                    // 滚动到提示详细描述未填写的位置
                    scrollToView(remindDetailsText);
                    first = false;
                }
            }
        }
        // 订单编号
        String orderNum = orderNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(orderNum)) {
            isValid = false;
            if (load) {
                remindOrderNumText.setVisibility(View.VISIBLE);
                if (first) {
                    // 滚动到提示订单编号未填写的位置
                    scrollToView(remindOrderNumText);
                    first = false;
                }
            }
        } else {
            remindOrderNumText.setVisibility(View.GONE);
        }
        // 退款金额
        String refundNumStr = refundNumEdit.getText().toString();
        if (TextUtils.isEmpty(refundNumStr)) {
            isValid = false;
            if (load) {
                remindRefundNumText.setVisibility(View.VISIBLE);
                if (first) {
                    // 滚动到提示退款金额未填写的位置
                    scrollToView(remindRefundNumText);
                    first = false;
                }
            }
        } else {
            float refundNum;
            try {
                refundNum = Float.parseFloat(refundNumStr);
            } catch (Exception e) {
                e.printStackTrace();
                refundNum = 0.0f;
            }
            // The amount must parse to a value above 0; "0.00" or an unparsable string counts as 0
            // and fails.
            if (refundNum > 0f) {
                remindRefundNumText.setVisibility(View.GONE);
            } else {
                isValid = false;
                if (load) {
                    remindRefundNumText.setVisibility(View.VISIBLE);
                    if (first) {
                        // 滚动到提示退款金额有误的位置
                        scrollToView(remindRefundNumText);
                        first = false;
                    }
                }
            }
        }
        // 交易凭证
        int evidenceSize = dealPicsByTag.size();
        // This check counts dealPicsByTag, which addDetailsImage fills. On failure it scrolls to
        // the submit button rather than to its reminder.
        if (evidenceSize <= 0) {// 若没有交易凭证图片，提示选择添加
            isValid = false;
            if (load) {
                remindOrderDetailsText.setVisibility(View.VISIBLE);
                if (first) {
                    // 滚动到提交按钮的位置
                    scrollToView(submitButton);
                    first = false;
                }
            }
        } else {
            remindOrderDetailsText.setVisibility(View.GONE);
        }
        // 微信号
        String wxNum = wxNumEdit.getText().toString().trim();
        // The WeChat id is required after trimming. As the last check, its reminder is scrolled to
        // only when every field above passed.
        if (TextUtils.isEmpty(wxNum)) {
            isValid = false;
            if (load) {
                remindVxText.setVisibility(View.VISIBLE);
                if (first) {
                    // 滚动到提示填写微信号的位置
                    scrollToView(remindVxText);
                    first = false;
                }
            }
        } else {
            remindVxText.setVisibility(View.GONE);
        }
        // False if any single check failed.
        return isValid;
    }

    // data

    // 页面已销毁或正在关闭时不再更新UI
    public final void runIfAlive(Runnable r) {
        // Liveness is checked when runIfAlive is called. The runnable is then queued on the UI
        // thread, or run at once when already on it.
        if (destroyed || isFinishing()) {
            return;
        }
        runOnUiThread(r);
    }

    /**
     * Does nothing when the overlay was never created.
     */
    public static void hideLoading(RefundFormActivity activity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.setLoadingVisible(false);
        }
    }

    public static void confirmDeleteEvidence(final RefundFormActivity activity, final View view) {
        // Debounced by isNotFastClick; the dialog's answer is handled by RemoveDealPicCallback
        // with the clicked card view.
        if (FileUtils.isNotFastClick()) {
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.rootView);
            dialog.titleText.setText(activity.getString(StringIds.ask_delete_img));
            dialog.sureButton.setText(activity.getString(StringIds.ask_sure));
            dialog.cancelButton.setText(activity.getString(StringIds.ask_cancel));
            dialog.setListener(new RemoveDealPicCallback(activity, view, dialog));
        }
    }

    public static void confirmDeleteDetails(final RefundFormActivity activity, final View view) {
        // Debounced by isNotFastClick; the dialog's answer is handled by RemoveOtherPicCallback
        // with the clicked card view.
        if (FileUtils.isNotFastClick()) {
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.rootView);
            dialog.titleText.setText(activity.getString(StringIds.ask_delete_img));
            dialog.sureButton.setText(activity.getString(StringIds.ask_sure));
            dialog.cancelButton.setText(activity.getString(StringIds.ask_cancel));
            dialog.setListener(new RemoveOtherPicCallback(activity, view, dialog));
        }
    }

    public static void addEvidenceImage(RefundFormActivity activity, String path) {
        // 添加图片
        int index = activity.evidenceImgArea.getChildCount() - 3; // add 和 empty 占位
        // The strip keeps three fixed children after the cards, so index is the number of cards
        // already added and also the insert position. Example: a fresh strip with 3 children gives
        // index 0 and a count of 1. After the third card there are 6 children, index 3 fails the
        // range check, and the path is ignored.
        if (index >= 0 && index <= 2) {
            RefundImgCardView cardView = new RefundImgCardView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    activity.evidenceImgSize, activity.evidenceImgSize);
            // Adds a 10 dp gap after each card.
            lp.rightMargin = DensityUtils.dpToPx(10.0f);
            cardView.setLayoutParams(lp);
            cardView.setOnClickListener(new RefundActionClickListener(activity));
            activity.evidenceImgArea.addView(cardView, index);
            cardView.setImgPath(path);
            activity.evidenceNumText.setText(activity.getString(StringIds.img_dvi_num, index + 1));

            if (index == 2) {// 已添加3张，隐藏占位空控件
                activity.evidenceEmptyButton.setVisibility(View.GONE);
            }

            // A random UUID tag ties the card view to its path in the map.
            Object tag = UUID.randomUUID();
            cardView.setTag(tag);
            activity.otherPicsByTag.put(tag, path);

            // Revalidates because the picture count changed.
            activity.submitButton.setSelected(activity.validateForm(false));
        }
    }

    public static void addDetailsImage(RefundFormActivity activity, String path) {
        int index = activity.orderDetailsBar.getChildCount() - 3;// addImgBtn和emptyButton占位
        if (index >= 0 && index <= 2) {// 0代表添加到第一个位置
            // Built the same way as in addEvidenceImage, but with detailsImgSize and
            // DetailsImageClickListener. The path is recorded in dealPicsByTag, which validateForm
            // requires to be non-empty.
            RefundImgCardView cardView = new RefundImgCardView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    activity.detailsImgSize, activity.detailsImgSize);
            lp.rightMargin = DensityUtils.dpToPx(10.0f);
            cardView.setLayoutParams(lp);
            cardView.setOnClickListener(new DetailsImageClickListener(activity));
            activity.orderDetailsBar.addView(cardView, index);
            cardView.setImgPath(path);
            activity.orderDetailsNumText.setText(activity.getString(StringIds.img_dvi_num, index + 1));
            if (index == 2) {
                activity.detailsEmptyButton.setVisibility(View.GONE);
            }

            Object tag = UUID.randomUUID();
            cardView.setTag(tag);
            activity.dealPicsByTag.put(tag, path);

            activity.submitButton.setSelected(activity.validateForm(false));
        }
    }

    /**
     * Hands a reason response to BuildReasonOptionsTask on the UI thread while the activity is
     * alive.
     */
    public static void showRefundReasons(final RefundFormActivity activity, WechatRefundReasonResponse r) {
        activity.runIfAlive(new BuildReasonOptionsTask(activity, r));
    }

    public static String getImgStoragePath(RefundFormActivity activity, String path) {
        // Maps a path to <storageDir>/adrefund/img/<last segment>; for example, "/x/y/a.png"
        // becomes storageDir + "/adrefund/img/a.png". A null path or a missing storage directory
        // gives "", and "/" splits into no segments and also gives "".
        if (TextUtils.isEmpty(activity.storageDir) || path == null) {
            return "";
        }
        String[] segments = path.split("/");
        if (segments.length > 0) {
            return activity.storageDir + "/adrefund/img/" + segments[segments.length - 1];
        }
        return "";
    }

    public final void submitRefund() {
        // Copies the dealPics and otherPics field lists so the request body holds its own lists.
        List<String> dealPics = new ArrayList<>();
        List<String> otherPics = new ArrayList<>();

        String refundReason = this.refundReasonText.getText().toString();
        String refundDes = this.detailsEditText.getText().toString();
        String orderNumber = this.orderNumEdit.getText().toString();
        float refundAmount = Float.parseFloat(this.refundNumEdit.getText().toString().trim());
        dealPics.addAll(this.dealPics);
        otherPics.addAll(this.otherPics);
        String wxid = this.wxNumEdit.getText().toString();

        ImageUploader uploader = ImageUploader.getInstance();
        SubmitCallback callback = new SubmitCallback(this);
        String appId = uploader.appId;
        String token = uploader.getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("wxorderNum", orderNumber);
        params.put("wxorderMoney", refundAmount);
        params.put("refundReason", refundReason);
        params.put("refundReasonDetail", refundDes);
        params.put("dealPics", dealPics);
        params.put("otherPics", otherPics);
        params.put("wxid", wxid);

        HttpClient httpClient = HttpClient.instance;
        String json;
        try {
            // A serialization failure is reported through the same callback as a network error,
            // using ParameterConstructError. FailureRunnable shows that code as the
            // submit-failed-try-again message.
            json = JsonUtils.toJsonOrThrow(params);
        } catch (JsonProcessingException e) {
            callback.onError(ErrorCode.ParameterConstructError, "参数构造失败");
            return;
        }
        // The JSON is passed through FileUtils.encode and sent as the single form field data of a
        // multipart POST.
        String data = FileUtils.encode(json);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("data", data);
        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(HttpClient.resolve("https://support.example/guest/c/refund/order"));
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        Call call = httpClient.client.newCall(request);
        // The request is sent asynchronously. HttpResponseCallback forwards the outcome to
        // SubmitCallback, which clears the temp directories on success and posts the result dialog
        // through postIfAlive.
        call.enqueue(new HttpResponseCallback(httpClient, callback));
    }

    /**
     * Static entry point for callbacks that only hold the activity; it follows the same liveness
     * rule as runIfAlive.
     */
    public static void postIfAlive(final RefundFormActivity activity, final Runnable r) {
        activity.runIfAlive(r);
    }

    public static void onSubmitFailed(RefundFormActivity activity, ErrorCode code) {
        // The compress directory is removed even when the activity is gone; only the failure UI
        // depends on runIfAlive.
        File tempFile = new File(ImageUploader.getCompressDir(activity));
        if (tempFile.exists()) {
            FileUtils.delete(tempFile);
        }
        activity.runIfAlive(new ShowSubmitFailedTask(activity, code));
    }

    // 将控件顶部中点换算到滚动内容的坐标系后滚动过去
    public final void scrollToView(View view) {
        PointF point = new PointF(view.getWidth() / 2.0f, 0.0f);
        View content = scrollView.getChildAt(0);
        // Reuses a shared two-float buffer, and a matrix further down, both held in FileUtils and
        // created on first use.
        if (FileUtils.tempPoint == null) {
            FileUtils.tempPoint = new float[2];
        }
        float[] pts = FileUtils.tempPoint;
        pts[0] = point.x;
        pts[1] = point.y;

        // Both chains run from a view up to the root of its tree. The loop below counts matching
        // ancestors from the root end to find the common part.
        List<View> fromChain = new ArrayList<>();
        fromChain.add(view);
        while (view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            fromChain.add(view);
        }
        List<View> toChain = new ArrayList<>();
        toChain.add(content);
        while (content.getParent() != null && content.getParent() instanceof View) {
            content = (ViewGroup) content.getParent();
            toChain.add(content);
        }

        int fromSize = fromChain.size();
        int toSize = toChain.size();
        int min = Math.min(fromSize, toSize);
        int common = 0;
        for (int i = 0; i < min && fromChain.get(fromSize - i - 1) == toChain.get(toSize - i - 1); i++) {
            common++;
        }

        // Going up from the target, each step applies any non-identity transform, then adds the
        // child's left and top and subtracts the parent's scroll. Going down to the scroll content
        // reverses this using the inverse matrix. Example: a reminder at top 40 inside a block at
        // top 500 in the content gives y = 0 + 40 + 500 = 540. There are no downward steps here,
        // because the content is itself the common ancestor.
        if (common != 0) {
            int i = 0;
            while (i < fromSize - common) {
                View child = fromChain.get(i);
                i++;
                View parent = fromChain.get(i);
                Matrix matrix = child.getMatrix();
                if (!matrix.isIdentity()) {
                    matrix.mapPoints(pts);
                }
                pts[0] -= (float) (parent.getScrollX() - child.getLeft());
                pts[1] -= (float) (parent.getScrollY() - child.getTop());
            }
            for (int j = 0; j < toSize - common; j++) {
                int index = toSize - common - j;
                View parent = toChain.get(index);
                View child = toChain.get(index - 1);
                pts[0] += (float) (parent.getScrollX() - child.getLeft());
                pts[1] += (float) (parent.getScrollY() - child.getTop());
                Matrix matrix = child.getMatrix();
                if (!matrix.isIdentity()) {
                    if (FileUtils.tempMatrix == null) {
                        FileUtils.tempMatrix = new Matrix();
                    }
                    Matrix inverse = FileUtils.tempMatrix;
                    // A matrix that cannot be inverted is skipped.
                    if (matrix.invert(inverse)) {
                        inverse.mapPoints(pts);
                    }
                }
            }
        } else {
            // Without a shared ancestor, the point stays in the target's own coordinates and is
            // scrolled to as it is.
            Log.e("TAG", "convertPointFromViewToView: not in a same view tree");
        }

        point.set(pts[0], pts[1]);
        // Scrolls so that the converted point, the target's top edge in content coordinates,
        // becomes the scroll position.
        scrollView.scrollTo((int) point.x, (int) point.y);
    }

    /**
     * Declared as an inner class so it can reach submitButton and validateForm of the enclosing
     * activity.
     */
    public class DecimalInputWatcher implements TextWatcher {

        public EditText target = null;
        public final int maxLength;
        public final int maxDecimals;

        public DecimalInputWatcher(EditText target, int maxLength, int maxDecimals) {
            this.target = target;
            this.maxLength = maxLength;
            this.maxDecimals = maxDecimals;
        }

        /**
         * 在字符串改变时
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * 在字符串改变前
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * 编辑框的内容改变以后,用程序重新处理当前输入框内的字符串
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (target == null) {
                return;
            }
            try {
                String str = s.toString();

                // The watcher removes itself before editing s and re-adds itself afterwards,
                // because s.replace would otherwise call afterTextChanged again.
                target.removeTextChangedListener(DecimalInputWatcher.this);

                // Reapplied on every change, which caps the field at maxLength characters (8 for
                // the amount).
                target.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                if (str.contains(".")) {
                    // Keeps at most maxDecimals digits after the first dot; with 2, "12.345" has 3
                    // and becomes "12.34".
                    if (str.length() - 1 - str.indexOf(".") > maxDecimals) {
                        //按照指定小数位截取
                        str = str.substring(0, str.indexOf(".") + maxDecimals + 1);
                        s.replace(0, s.length(), str.trim());
                    }
                }
                // A lone "." becomes "0.".
                if (str.trim().equals(".")) {
                    // “.”前面加“0”
                    str = "0" + str;
                    s.replace(0, s.length(), str.trim());
                }

                // A leading zero followed by anything other than a dot is reduced to "0": "05"
                // becomes "0", while "0.5" stays.
                if (str.startsWith("0") && str.trim().length() > 1) {
                    if (!str.startsWith(".", 1)) {
                        s.replace(0, s.length(), "0");
                    }
                }

                target.addTextChangedListener(DecimalInputWatcher.this);

                // Revalidates here because inputWatcher is not attached to this field.
                submitButton.setSelected(validateForm(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
