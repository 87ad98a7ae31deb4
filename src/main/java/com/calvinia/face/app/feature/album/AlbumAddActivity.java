/*
 * Album picker screen that lets the user choose a photo, a demo picture or a new camera shot,
 * checks that it contains a face, and opens the editor. After storage permission, loadAlbums reads
 * the photos on a worker thread and groups them by folder; three tabs then show all photos or a
 * chosen folder, recent photos, or face-filtered thumbnails. A chosen item goes through
 * handleItemClick, which routes to startCamera, downloadDemo or decodeImage. All routes reach
 * detectFace on the executor, which posts either showNoFaceDialog or openEditor back to the main
 * thread. recentItems, folderItems and currentItems are shared between the tabs, the worker
 * runnables and the click handlers.
 */
package com.calvinia.face.app.feature.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import core.helper.FileUtils;

import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityAlbumAddBinding;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;

import app.vision.FaceLandmarkDetector;
import app.data.HomeCartoonHolder;
import app.data.EventLogger;
import app.data.MediaManager;
import app.data.RecentPhotoManager;
import app.data.BitmapUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.permission.PermissionRequester;
import app.click.ClickDebouncer;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.ThumbnailLoader;
import app.util.ToastUtils;
import app.album.listener.AlbumAddTouchListenerTwo;
import app.album.listener.AlbumAddTouchListener;
import app.album.listener.AlbumAddGridItemDecoration;
import app.album.listener.AlbumAddListCallback;
import app.album.listener.AlbumAddRunnable;
import app.album.listener.AlbumAddSpanSizeLookup;
import app.album.listener.AlbumFolderPopup;
import e.m.a.a.render.refresh.LoadingHeader;
import app.config.AppChannel;
import app.dialog.ConfirmDialog;
import app.dialog.HintDialog;
import app.dialog.AlertDialogBuilder;
import app.dialog.ProgressDialog;
import app.core.io.path.PathHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 加号按钮
// 相册界面
@SuppressLint("ClickableViewAccessibility")
public class AlbumAddActivity extends BaseActivity {
    /**
     * 5dp converted to pixels once, when the class is loaded.
     */
    public static final int itemSpacing = ScreenUtils.dpToPx(5f);

    public ActivityAlbumAddBinding binding;
    public AlbumFolderPopup folderPopup;
    public File cameraFile;
    public GridLayoutManager gridLayoutManager;
    public AlbumPhotoAdapter photoAdapter;

    //相机定义
    static final String KEY_CAMERA_FILE = "cameraFile";
    /**
     * Matched in onActivityResult to tell the camera result apart from other results.
     */
    static final int REQUEST_CODE_CAMERA = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // ButterKnife.bind(this) looks up the matching AlbumAddActivity_ViewBinding and
            // attaches the tab and back listeners to the views inflated here.
            binding = ActivityAlbumAddBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            ButterKnife.bind(this);

            // Without a current home item there is nothing to add a photo to, so the screen closes
            // before any views, permissions or loading are set up.
            if (HomeCartoonHolder.INSTANCE.homeItem == null) {
                finish();
                return;
            }

            adaptStatusBar(binding.rlTopBar);
            initViews();

            // The requester reports the storage permission result to loadAlbums, and albums load
            // on either outcome.
            permissionHelper = new PermissionRequester(this, this::loadAlbums);
            permissionHelper.checkAndRequest(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});


            EventLogger.logEvent("加号按钮_相册页_进入", "1.2");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.showResToast(R.string.Memory_Limited);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // File is Serializable, so it can go straight into the Bundle; if the camera was never
        // started, the stored value is null.
        super.onSaveInstanceState(outState);
        //相机定义 保存图片文件指针,用于恢复异常退出的Activity
        outState.putSerializable(KEY_CAMERA_FILE, cameraFile);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //相机定义 获取图片文件指针,用于恢复异常退出的Activity
        cameraFile = (File) savedInstanceState.getSerializable(KEY_CAMERA_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //既然用startActivityForResult去点击拍照后再回调，那么我们就不用再创建一份file去存储原始照片
        //cameraFile就是存放原始照片的file
        if (resultCode == Activity.RESULT_OK){
            // Only RESULT_OK results reach this branch. Any other result code goes to the
            // superclass, but an OK result with a different request code is not forwarded.
            if (requestCode == REQUEST_CODE_CAMERA){
                //获取原始照片的本地图片路径
                String path = cameraFile.getAbsolutePath();
                //激活动图等待界面
                decodeImage(path);
            }

        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新相册信息
        if (null != photoAdapter) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // 文件夹列表展开时先收起
        if (!binding.btnRecent.folded) {
            onClickBtnRecent();
            return;
        }
        finish();
        FileUtils.onAlbumExit();
    }

    @OnClick(R.id.btn_recent)
    public void onClickBtnRecent() {
        // Tab switches are ignored while the grid scrolls, so the adapter data is not replaced in
        // the middle of a fling.
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // 移除提示弹窗
        binding.rlNoRecent.setVisibility(View.INVISIBLE);

        // Tapping the tab that is already selected opens or closes the folder list. Tapping it
        // from another tab switches back and shows the last chosen folder, or all photos if no
        // folder was chosen.
        if (binding.btnRecent.isSelected()) {
            binding.btnRecent.setFolded(!binding.btnRecent.folded);
            toggleFolderPopup(!binding.btnRecent.folded);
        } else {
            selectTab(R.id.btn_recent);
            if (folderItems != null) {
                showItems(folderItems);
            } else {
                showItems(recentItems);
            }
        }
    }

    void onClickBtnRec() {
        // Re-tapping the selected tab does nothing, so the recent list is not reloaded.
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || binding.btnRec.isSelected()) {
            return;
        }

        selectTab(R.id.btn_rec);
        RecentPhotoManager.instance.loadRecentPhotos(new AlbumAddListCallback(this));
    }

    void onClickBtnFace() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || binding.btnFace.isSelected()) {
            return;
        }

        binding.rlNoRecent.setVisibility(View.INVISIBLE);
        selectTab(R.id.btn_face);

        //显示动画并展示识别面部结果
        currentItems = ThumbnailLoader.loadedItems;
        // Cached face results are shown at once if at least 63 of them exist or if the loader's
        // resume index has passed the end of recentItems. For example, with 100 photos, 40 face
        // items and a resume index of 50, neither holds: the loading animation shows, readyItems
        // fill the grid, and more thumbnails are requested.
        if (currentItems != null && recentItems != null
                && (currentItems.size() >= 63 || ThumbnailLoader.resumeIndex >= recentItems.size())) {
            showItems(currentItems);
        } else {
            binding.clLottie.setVisibility(View.VISIBLE);

            // Show something first
            showItems(ThumbnailLoader.readyItems);
            ThumbnailLoader.requestThumbnails(this::onFaceListReady);
        }
    }

    public void onFaceListReady() {
        // The loader may call back on a worker thread, so all view changes are posted to the UI
        // thread.
        runOnUiThread(() -> {
            binding.clLottie.setVisibility(View.INVISIBLE);
            // load items if the activity is still on current Tab
            if (!notFaceTab) {
                showItems(currentItems); //显示玩动画面部识别结果
            }
        });
    }

    @OnClick(R.id.iv_back)
    void onClickIvBack() {
        finish();
        FileUtils.onAlbumExit();
    }


    public final void initViews() {
        // 左上角切换相册
        binding.btnRecent.setText(getString(R.string.All));
        binding.btnRecent.setSelected(true);

        // 面部分类
        binding.btnFace.setText(getString(R.string.Face));
        binding.btnFace.setSelected(false);
        binding.btnFace.setFoldedTagShow(false);

        // 最近使用分类
        binding.btnRec.setText(getString(R.string.Recent));
        binding.btnRec.setSelected(false);
        binding.btnRec.setFoldedTagShow(false);

        // 下半区域响应点击
        binding.llAlbumButtons.setOnTouchListener((v, event) -> true);

        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new AlbumAddSpanSizeLookup(this));
        photoAdapter = new AlbumPhotoAdapter(this);
        photoAdapter.itemListener = (pos, item) -> {
            // A tap during pull-to-refresh ends the refresh first. isClickAllowed then gates
            // repeated picks, and loadIfReady defers the pick until the thumbnail loader allows
            // it.
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.finishRefresh();
            }
            if (!BitmapUtils.isClickAllowed()) {
                return;
            }

            ThumbnailLoader.loadIfReady(() -> {
                // 相册页面的选择图片方法
                handleItemClick(item);
            });
        };
        binding.rvPhoto.setLayoutManager(gridLayoutManager);
        binding.rvPhoto.setAdapter(photoAdapter);
        binding.rvPhoto.addItemDecoration(new AlbumAddGridItemDecoration(this));
        // With no item animator, notifyDataSetChanged swaps whole lists without per-item
        // animations.
        binding.rvPhoto.setItemAnimator(null);
        // Posting with null makes updateAdapter leave the adapter empty and only scroll to the top
        // once the grid is laid out.
        binding.rvPhoto.post(() -> showItems(null));

        folderPopup = new AlbumFolderPopup(this);
        // folder item click
        BaseAdapter.OnItemActionListener<LocalAlbumFolder> folderItemListener = (pos, folder) -> {
            // Choosing a folder shows its items and keeps them in folderItems, so a later return
            // to the first tab shows this folder again; the tab is relabelled with the folder
            // name.
            if (folder == null) {
                return;
            }
            showItems(folder.getFileItems());

            folderItems = folder.getFileItems();
            toggleFolderPopup(false);
            binding.btnRecent.setFolded(true);
            binding.btnRecent.setText(folder.getName());
        };
        if (folderPopup.adapter != null) {
            folderPopup.adapter.itemListener = folderItemListener;
        }

        binding.clLottie.setOnTouchListener(AlbumAddTouchListenerTwo.INSTANCE);
        // adjust the preview size: 页面显示检测动画
        binding.lottieImport.post(this::adjustPreviewHeight);

        // 显示识别面部下拉刷新
        binding.refreshLayout.setRefreshHeader(new LoadingHeader(this));
        binding.refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh starts disabled; selectTab turns it on only for the face tab.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnRefreshListener(refresh_layout -> {
            // Resetting done makes requestThumbnails scan again. The result is applied only if the
            // face tab is still selected when the callback arrives.
            ThumbnailLoader.done = false;
            ThumbnailLoader.requestThumbnails(() -> runOnUiThread(() -> {
                if (binding.btnFace.isSelected()) { // still on the same tab
                    binding.refreshLayout.finishRefresh();
                    photoAdapter.setItems(currentItems);
                    photoAdapter.notifyDataSetChanged();
                }
            }));
        });
        binding.viewTouchMask.setOnTouchListener(AlbumAddTouchListener.INSTANCE);

        //相机定义 拍照过来
        binding.ivCamera.setOnClickListener(view -> {
            if (ClickDebouncer.isFastClick(binding.ivCamera)) {
                return;
            }
            startCamera();
        });

        // Posted so the hint dialog opens after the first layout pass.
        binding.getRoot().post(this::showHintOnce);
    }

    public void adjustPreviewHeight() {
        // Half the height below the button strip caps the animation's height, and the width is
        // scaled to keep the aspect ratio. For example, a root of 2000 px with the strip ending at
        // 800 px gives 600; a view of 1000 x 800 has ratio 0.8, so a larger layout height becomes
        // 600 and the width becomes 750. Negative layout heights such as WRAP_CONTENT never pass
        // the check, so those views stay unchanged.
        int availableHeight = binding.getRoot().getHeight() - binding.llAlbumButtons.getBottom();
        availableHeight /= 2;

        float ratio = (float) binding.lottieImport.getHeight() / binding.lottieImport.getWidth();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.lottieImport.getLayoutParams();

        if (availableHeight < layoutParams.height) {
            layoutParams.height = availableHeight;
            layoutParams.width = (int) (availableHeight / ratio);
            binding.lottieImport.setLayoutParams(layoutParams);
        }
    }

    /**
     * True whenever the selected tab is not the face tab; background face results use it to decide
     * whether they may still update the grid.
     */
    public boolean notFaceTab = false;

    public final void selectTab(int btnId) {
        binding.btnRecent.setSelected(btnId == R.id.btn_recent);
        binding.btnFace.setSelected(btnId == R.id.btn_face);
        binding.btnRec.setSelected(btnId == R.id.btn_rec);
        // Any tab change closes the folder list, and leaving the face tab also stops any refresh
        // and hides the loading animation.
        binding.btnRecent.setFolded(true);

        toggleFolderPopup(false);

        notFaceTab = btnId != R.id.btn_face;
        binding.refreshLayout.setEnableRefresh(btnId == R.id.btn_face);

        binding.viewMiddleLine.setVisibility(View.INVISIBLE);

        if (btnId != R.id.btn_face) {
            binding.refreshLayout.finishRefresh();
            binding.clLottie.setVisibility(View.INVISIBLE);
        }
    }

    public final void showItems(final List<FileItem> items) {
        // updateAdapter is posted to the UI thread, so worker runnables such as the album loader
        // can call this.
        runOnUiThread(() -> updateAdapter(items, true));
    }

    public final void toggleFolderPopup(boolean show) {
        if (folderPopup == null) {
            return;
        }
        if (show) {
            binding.viewTouchMask.setVisibility(View.VISIBLE);

            // The popup fills the space from the bottom of the button strip to the bottom of the
            // root view, using the strip's on-screen top plus its height.
            int[] xy = new int[2];
            binding.llAlbumButtons.getLocationOnScreen(xy);
            int popupHeight = binding.getRoot().getHeight() - xy[1] - binding.llAlbumButtons.getHeight();
            folderPopup.showAnimated(binding.llAlbumButtons, binding.getRoot().getWidth(), popupHeight);
        } else {
            binding.viewTouchMask.setVisibility(View.INVISIBLE);
            folderPopup.dismiss();
        }
    }

    //-----------------------------------相机定义Start--------------------------------------------------

    public final void startCamera() {
        // Shares the same click gate as photo picks. The output file gets a millisecond timestamp
        // name in the external cache, or in the internal cache when external storage is
        // unavailable.
        if (!BitmapUtils.isClickAllowed()) {
            return;
        }

        FileUtils.onCameraClick();
        if (this.getExternalCacheDir() == null) {
            cameraFile = new File(this.getCacheDir(), "camera-" + System.currentTimeMillis());
        } else {
            cameraFile = new File(this.getExternalCacheDir(), "camera-" + System.currentTimeMillis());
        }
        //检查是否有摄像头权限
        permissionHelper = new PermissionRequester(this, this::onCameraPermissionResult);
        // The permission result arrives in onCameraPermissionResult, which relies on cameraFile
        // having been set above.
        permissionHelper.checkAndRequest(new String[]{"android.permission.CAMERA"});
    }

    public void onCameraPermissionResult(boolean granted) {
        if (!granted) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.please_go_to_the_settings_for_camera));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            // The settings button opens this app's details page, built from a package: URI of the
            // app's own package name.
            builder.setPositiveButton(getString(R.string.Settings), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            });
            builder.show();
        } else {
            EventLogger.logImportCameraAllowed();
            //调用系统照相机
            Intent cameraIntent = new Intent();
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                cameraFile.setWritable(true);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider.getUriForFile throws if no provider with this authority covers the
                // file. Any such error, or a missing camera app, is caught below so the screen
                // stays open.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getApplicationInfo().packageName + ".fileprovider", cameraFile));
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);

                FileUtils.onCameraOpened();
                HomeCartoonHolder.INSTANCE.getType();
            } catch (Throwable e) {
                String msg = "startCamera: " + e;
            }
        }
    }

    // Photo item clicked
    // 相册页面，加号流程
    public void handleItemClick(FileItem item) {
        // Posted with zero delay so the branch below runs on the main thread, whichever thread
        // loadIfReady used.
        ThreadUtils.postOnMainThread(() -> {
            if (item.getType() == FileItem.MediaType.ICON_CAMERA) {
                startCamera();
            } else if (item.getType() == FileItem.MediaType.PICTURE_DEMO) {
                downloadDemo((PictureDemoItem) item);
            } else {
                // A file deleted since the scan is dropped from all three lists and from the
                // adapter, so it is not offered again.
                if (!new File(item.getFilePath()).exists()) {
                    ToastUtils.showToast("File does not exist.");
                    if (null != recentItems) {
                        recentItems.remove(item);
                    }
                    if (null != folderItems) {
                        folderItems.remove(item);
                    }
                    if (null != currentItems) {
                        currentItems.remove(item);
                    }
                    photoAdapter.removeItem(item);
                } else {
                    FileUtils.onPhotoPicked();
                    // selectedItem is what detectFace later adds to the recent-photo list.
                    selectedItem = item;
                    decodeImage(item.getFilePath());
                }
            }
        }, 0);
    }

    //用户选择的图片，用来存储
    public FileItem selectedItem; //用于存储用户选择的图片

    public final void downloadDemo(PictureDemoItem demoItem) {
        FileUtils.onDemoClick();
        final String url = demoItem.getUrl();
        final String localPath = demoItem.getDemoLocalPath();
        // A demo already on disk is decoded right away; otherwise it is downloaded behind a
        // cancelable progress dialog.
        if (PathHelper.exists(localPath)) {
            decodeImage(localPath);
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.message = getString(R.string.Downloading);
        progressDialog.cancelText = getString(R.string.cancel);
        progressDialog.dismissCallback = dialog -> {
            dialog.dismiss();
            EventLogger.logEvent("导入页_demo_取消", "1.0");
        };
        progressDialog.show();

        // A new id from the current milliseconds plus a random 0 to 999 marks the latest download.
        downloadId = "" + System.currentTimeMillis() + (int) (Math.random() * 1000);
        DownloadHelper.getInstance().download(downloadId, url, localPath, new DownloadHelper.ProgressListener() {

            @Override
            public void update(String tag, long totalBytes, long downloadedBytes, DownloadState state) {
                ThreadUtils.postOnMainThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // Updates for an earlier download id are ignored, so an older demo finishing
                    // late does not open.
                    if (!tag.equals(downloadId)) {
                        return;
                    }

                    if (state == DownloadState.FAIL) {
                        ToastUtils.showResToast(R.string.network_error_retry);
                        progressDialog.dismiss();
                    } else if (state == DownloadState.SUCCESS) {
                        // A success that arrives after the user dismissed the dialog is dropped,
                        // so a cancelled download does not open the editor; states other than FAIL
                        // and SUCCESS are ignored.
                        if (!progressDialog.isShowing()) {
                            return;
                        }
                        progressDialog.dismiss();
                        EventLogger.logImportDemoDownloaded();

                        decodeInBackground(AlbumAddActivity.this, localPath);
                    }
                }, 0);
            }
        });
    }

    public String downloadId;

    /**
     * All scanned photos, in scan order; they also back the first folder, so removing an item here
     * also removes it from that folder.
     */
    public List<FileItem> recentItems;
    public List<FileItem> folderItems;
    public List<FileItem> currentItems;

    public void showNoFaceDialog() {
        if (isFinishingOrDestroyed()) {
            return;
        }

        EventLogger.logAddAlbumNoFace();
        // The loading dialog started by decodeImage is closed before the no-face message appears.
        dismissLoadingDialog();

        ConfirmDialog confirmDialog = new ConfirmDialog(AlbumAddActivity.this);
        confirmDialog.message = getString(R.string.No_face_is_recognized_2);
        confirmDialog.show();
    }

    public void openEditor(String imagePath) {
        if (isFinishingOrDestroyed()) {
            return;
        }

        Intent intent = new Intent(AlbumAddActivity.this, AddAllEditActivity.class);
        intent.putExtra("imagePath", imagePath);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        // AlbumAddRunnable runs 300 ms after the editor is started, once the transition animation
        // is under way.
        ThreadUtils.postOnMainThread(new AlbumAddRunnable(this), 300);
    }

    public final void decodeImage(String path) {
        showLoadingDialog();

        long t = System.currentTimeMillis();

        // Face detection and bitmap decoding run on the shared executor, off the UI thread.
        ThreadUtils.executor.execute(() -> detectFace(path));
    }

    public void detectFace(String path) {
        // The image is first decoded with 2048 as the size limit, then scaled to the screen width
        // and the screen height minus 231dp.
        Bitmap original = BitmapUtils.scaleBitmap(BitmapUtils.decodeScaled(path, 2048),
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(231), true);

        float[] face_data = FaceLandmarkDetector.instance.detectFaces(original);

        // A null result or fewer than 10 values counts as no face found.
        if (face_data == null || face_data.length < 10) {
            ThreadUtils.postOnMainThread(this::showNoFaceDialog, 0);
        } else {
            RecentPhotoManager.instance.addPhoto(selectedItem);

            EventLogger.logAddAlbumFaceFound();

            // The scaled bitmap is saved under a temporary name with a .raw suffix, and the editor
            // gets that path, not the source file.
            String savePath = BitmapUtils.tempPath("userSrc") + ".raw";
            // 保存为 .raw 文件
            BitmapUtils.saveBitmap(original, savePath);

            ThreadUtils.postOnMainThread(() -> {
                openEditor(savePath);
            }, 0);
        }
    }


    public void updateAdapter(List<FileItem> dataArray, boolean clearOthers) {
        if (null != photoAdapter && null != dataArray) {
            // clearOthers replaces the adapter contents; otherwise loadItems is called with false.
            // A null list leaves the adapter unchanged, but the grid still scrolls to the top.
            if (clearOthers) {
                photoAdapter.setItems(dataArray);
            } else {
                photoAdapter.loadItems(dataArray, false);
            }
            photoAdapter.notifyDataSetChanged();
        }
        binding.rvPhoto.scrollToPosition(0);
    }

    public void loadAlbums(boolean canCamera) {
        final Runnable decodeRunnable = () -> {
            // Runs on the executor. The first folder holds every photo; after it comes one folder
            // per distinct parent path, in order of first appearance.
            recentItems = new ArrayList<>(MediaManager.getInstance().loadPhotos()); //加载用户相册列表

            final List<LocalAlbumFolder> folders = new ArrayList<>();
            LocalAlbumFolder firstFolder = new LocalAlbumFolder();
            firstFolder.setFileItems(recentItems);
            firstFolder.setName(getString(R.string.Recent));
            folders.add(firstFolder);

            HashMap<String, List<FileItem>> folderItemsMap = new HashMap<>();
            for (FileItem item : recentItems) {
                List<FileItem> items = folderItemsMap.get(item.getParentPath());
                if (items == null) {
                    items = new ArrayList<>();

                    LocalAlbumFolder folder = new LocalAlbumFolder();
                    // The folder name is the text after the last slash, so "/sdcard/DCIM/Camera"
                    // becomes "Camera".
                    folder.setName(item.getParentPath().substring(item.getParentPath().lastIndexOf("/") + 1));
                    folder.setPath(item.getParentPath());
                    folder.setFileItems(items);
                    folders.add(folder);

                    folderItemsMap.put(item.getParentPath(), items);
                }
                items.add(item);
            }

            showItems(recentItems);
            // The popup gets the folders on the main thread, while the thumbnail loader receives
            // the full list from this worker thread.
            ThreadUtils.runOnMainThread(() -> folderPopup.setFolders(folders));

            ThumbnailLoader.setItems(recentItems);
        };
        ThreadUtils.executor.execute(decodeRunnable);

        // 没有存储权限时提示去设置
        if (!canCamera) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.please_go_to_the_settings));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(getString(R.string.Settings), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            });
            builder.show();
        }
    }

    public final void showHintOnce() {
        boolean hinted = false;
        // The flag is read and then set to true, so the hint appears only the first time; screens
        // whose type is -1 keep a separate flag.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            hinted = AppChannel.getInstance().sharedPreferences.getBoolean("1_2_album_hint_add", false);
            AppChannel.getInstance().sharedPreferences.edit().putBoolean("1_2_album_hint_add", true).apply();
        } else {
            hinted = AppChannel.getInstance().sharedPreferences.getBoolean("1_2_album_hint", false);
            AppChannel.getInstance().sharedPreferences.edit().putBoolean("1_2_album_hint", true).apply();
        }
        if (hinted) {
            return;
        }

        HintDialog hintDialog = new HintDialog(this);
        hintDialog.show();
    }

    public static void decodeInBackground(final AlbumAddActivity activity, String imagePath) {
        // Does the same work as decodeImage; the download listener calls it through the activity
        // reference it was given.
        activity.showLoadingDialog();

        long t = System.currentTimeMillis();

        ThreadUtils.executor.execute(() -> activity.detectFace(imagePath));
    }

    public static void postUpdateAdapter(AlbumAddActivity activity, List list, boolean clearOthers) {
        // Lets callers on any thread replace or extend the grid contents through updateAdapter on
        // the UI thread.
        activity.runOnUiThread(() -> activity.updateAdapter(list, clearOthers));
    }

    /** The touch mask swallows touches while the screen is busy; nothing else happens. */
    public static void blockTouch(View view, MotionEvent event) {}
}
