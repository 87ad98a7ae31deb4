/*
 * Photo picker that fills a four-column grid with device images and sends the chosen image path to
 * FaceRecognitionActivity. Once the storage permission request completes, loadAlbums builds an All
 * folder plus one folder per parent directory on a background thread and feeds them to the grid
 * and the folder popup. Three tabs switch the grid between folders, a face list produced by
 * ThumbnailLoader and recent photos from RecentPhotoManager, and selectTab keeps their selected
 * state in step. A photo can also come from the camera, through a FileProvider URI and request
 * code 1000, or from a demo image that is downloaded on demand.
 */
package com.calvinia.face.app.feature.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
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
import com.calvinia.face.app.databinding.ActivityAlbumBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import com.bumptech.glide.Glide;
import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.data.MediaManager;
import app.data.BitmapUtils;
import app.dialog.AlertDialogBuilder;
import app.dialog.HintDialog;
import app.dialog.ProgressDialog;
import app.album.listener.AlbumTouchListenerThree;
import app.album.listener.AlbumTouchListener;
import app.album.listener.AlbumTouchListenerOne;
import app.album.listener.AlbumFolderPopup;
import app.album.listener.AlbumGridItemDecoration;
import app.album.listener.AlbumListLoadCallback;
import app.album.listener.AlbumScrollListener;
import app.album.listener.AlbumSpanSizeLookup;
import app.permission.PermissionRequester;
import app.click.ClickDebouncer;
import app.config.AppChannel;
import app.data.RecentPhotoManager;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.ThumbnailLoader;
import app.util.ToastUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import e.m.a.a.render.refresh.LoadingHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class AlbumActivity extends BaseActivity {

    /**
     * Five dp converted to pixels once, when the class loads.
     */
    public static final int SPACING_PX = ScreenUtils.dpToPx(5.0F);

    public ActivityAlbumBinding binding;

    /**
     * Set by openCamera before the permission request and saved in the instance state, so a
     * recreated activity still knows where the camera wrote its photo.
     */
    public File cameraFile;                        //相机输出文件

    public AlbumPhotoAdapter adapter;
    public GridLayoutManager layoutManager;
    public AlbumFolderPopup folderPopup;

    public String tag;
    /**
     * True whenever a tab other than Face is selected; hideLottieAndRefresh checks it before
     * showing the face list.
     */
    public boolean notFaceTab = false;

    public List<FileItem> allItems;                //全部图片，指的是所有文件夹
    public List<FileItem> folderItems;            //当前文件夹中的图片
    /**
     * Holds the Face tab list taken from ThumbnailLoader.loadedItems; the refresh listener and
     * hideLottieAndRefresh show it.
     */
    public List<FileItem> recentItems;
    public FileItem selectedItem;                 //点击选择的文件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen depends on the home item: initViews reads its name and preview URL, so
        // without it the activity closes before building any views.
        super.onCreate(savedInstanceState);

        try {
            binding = ActivityAlbumBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            ButterKnife.bind(this);

            if (HomeCartoonHolder.INSTANCE.homeItem == null) {
                finish();
                return;
            }

            adaptStatusBar(binding.rlTopBar);
            initViews();

            // loadAlbums runs once the storage request completes, granted or not; it loads photos
            // either way and adds a settings prompt when refused.
            permissionHelper = new PermissionRequester(this, this::loadAlbums);
            permissionHelper.checkAndRequest(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});

            EventLogger.logEvent("导入页_进入", "1.0");
        } catch (OutOfMemoryError e) {
            // Running out of memory while inflating or binding ends the screen with a toast
            // instead of crashing.
            e.printStackTrace();
            ToastUtils.showResToast(R.string.Memory_Limited);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled here; a canceled camera leaves the grid as it was.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            // Request code 1000 is the one used when the camera intent is started, so the photo
            // lies at cameraFile.
            case 1000:
                openFaceRecognition(cameraFile.getAbsolutePath());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An unfolded All button means the folder popup is open; onClickBtnAll, with All selected,
        // toggles the fold and so closes it instead of leaving.
        if (!binding.btnRecent.folded) {
            onClickBtnAll();
        } else {
            finish();
            FileUtils.onAlbumExit();
        }
    }

    public void loadAlbums(boolean isGranted) {
        // Loading and grouping run off the main thread; showItems and the popup update are each
        // moved back to the UI thread.
        ThreadUtils.executor.execute(() -> {
            allItems = new ArrayList<>(MediaManager.getInstance().loadPhotos());

            List<LocalAlbumFolder> allFolders = new ArrayList<>();

            LocalAlbumFolder allFolder = new LocalAlbumFolder();
            // The All folder holds allItems itself, not a copy, so removing a missing file from
            // allItems also removes it from this folder.
            allFolder.setFileItems(allItems);
            allFolder.setName(getString(R.string.All));
            allFolders.add(allFolder);

            Map<String, List<FileItem>> folderMap = new HashMap<>(); //目录与文件列表的映射
            for (FileItem item : allItems) {
                List<FileItem> items = folderMap.get(item.getParentPath());
                if (items == null) {
                    items = new ArrayList<>();
                    LocalAlbumFolder folder = new LocalAlbumFolder();
                    // Folders are keyed by full parent path and named by its last segment, for
                    // example "/storage/DCIM/Camera" becomes "Camera"; two directories with the
                    // same last segment stay separate folders.
                    folder.setName(item.getParentPath().substring(item.getParentPath().lastIndexOf("/") + 1));
                    folder.setPath(item.getParentPath());
                    folder.setFileItems(items);
                    allFolders.add(folder);
                    folderMap.put(item.getParentPath(), items);
                }
                items.add(item);
            }

            showItems(allItems);

            ThreadUtils.runOnMainThread(() -> {
                folderPopup.setFolders(allFolders);
            });

            // ThumbnailLoader gets the full list here; the Face tab and the tap handler depend on
            // it.
            ThumbnailLoader.setItems(allItems);
        });

        // The photo load above runs even without permission; a refusal only adds a dialog that can
        // open this app's system settings page.
        if (!isGranted) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.setMessage(getString(R.string.please_go_to_the_settings));
            dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            dialogBuilder.setPositiveButton(getString(R.string.Settings), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            });
            dialogBuilder.show();
        }
    }

    public void onCameraPermissionResult(boolean isGranted) {
        if (isGranted) {
            EventLogger.logImportCameraAllowed();

            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                // Both the write flag on the file and the read grant on the intent let the camera
                // app reach the FileProvider URI built from the package name plus ".fileprovider".
                cameraFile.setWritable(true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //指定图片存储的路径
                Uri fileUri = FileProvider.getUriForFile(
                        this,
                        getApplicationInfo().packageName + ".fileprovider", cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Request code 1000 is matched in onActivityResult, which opens the captured file.
                startActivityForResult(intent, 1000);

                FileUtils.onCameraOpened();
                HomeCartoonHolder.INSTANCE.getType();
            } catch (Throwable e) {
                String alertMsg = "startCamera: " + e.toString();
            }

        } else {
            // A refused camera permission shows the same settings prompt as the storage case.
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.setMessage(getString(R.string.please_go_to_the_settings_for_camera));
            dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            dialogBuilder.setPositiveButton(getString(R.string.Settings), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            });
            dialogBuilder.show();
        }
    }

    public final void updateLayoutForOffset(int offset) {
        // The button bar and the preview card move by the same offset, so they scroll as one
        // block.
        binding.llAlbumButtons.setTranslationY(offset);
        binding.rlPreview.setTranslationY(offset);

        int felPreviewBottom = binding.llAlbumButtons.getTop() - binding.rlTips.getBottom();
        // For example, with buttons top 600 and tips bottom 100, the divisor is 500. An offset of
        // -250 gives progress 0.5 and alpha 0.5.
        float progress = Math.abs(offset / (float) (felPreviewBottom));
        binding.cvPreview.setAlpha(1 - progress);

        // ft is the negative of the distance used above. Example: buttons top 600, tips bottom
        // 300, tips height 200 gives ft -300; offset 0 gives 1 - 1.5 = -0.5, offset -100 gives 0,
        // and offset -300 gives 1.
        int ft = binding.rlTips.getBottom() - binding.llAlbumButtons.getTop();
        binding.rlTips.setProgress(1 - Math.abs((ft - offset) / (float) binding.rlTips.getHeight()));
    }

    public final void initViews() {
        //大小
        ViewGroup.MarginLayoutParams lp0 = (ViewGroup.MarginLayoutParams) binding.cvPreview.getLayoutParams();
        // The preview spans the screen width minus both side margins, and its height follows from
        // that width. Example: width 1080 and margin 40 give 1000 / 1.3851852, about 721 pixels.
        lp0.height = (int) ((ScreenUtils.getScreenWidth() - lp0.leftMargin * 2) / 1.3851852F);
        binding.cvPreview.setLayoutParams(lp0);
        // The preview card consumes every touch so nothing under it reacts.
        binding.cvPreview.setOnTouchListener((v, e) -> true);

        HomeToonItem homeItem = HomeCartoonHolder.INSTANCE.homeItem;

        binding.tvTitle.setText(homeItem.getShowName());

        Glide.with(this)
                .load(homeItem.getPreviewAlbumUrl())
                .into(binding.ivPreview);

        binding.rlTips.setRadius(binding.cvPreview.getRadius());
        binding.rlTips.setHorizontalPadding(((ViewGroup.MarginLayoutParams) binding.cvPreview.getLayoutParams()).leftMargin);
        binding.rlTips.setColor(Color.parseColor("#99404040"));

        binding.btnRecent.setText(getString(R.string.All));
        binding.btnRecent.setSelected(true);

        binding.btnFace.setText(getString(R.string.Face));
        binding.btnFace.setSelected(false);
        binding.btnFace.setFoldedTagShow(false);

        binding.btnRec.setText(getString(R.string.Recent));
        binding.btnRec.setSelected(false);
        binding.btnRec.setFoldedTagShow(false);

        binding.llAlbumButtons.setOnTouchListener(AlbumTouchListener.INSTANCE);

        // The span lookup gets this activity, so some rows can take more than one of the four
        // columns.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this));

        adapter = new AlbumPhotoAdapter(this);
        // A tap first ends any running refresh; it is ignored unless BitmapUtils allows clicks,
        // and ThumbnailLoader.loadIfReady decides when onItemClick runs.
        adapter.itemListener = (view, item) -> {
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.finishRefresh();
            }

            if (!BitmapUtils.isClickAllowed()) {
                return;
            }

            ThumbnailLoader.loadIfReady(() -> onItemClick(item));
        };

        binding.rvPhoto.setLayoutManager(layoutManager);
        binding.rvPhoto.setAdapter(adapter);
        binding.rvPhoto.addItemDecoration(new AlbumGridItemDecoration(this));
        // Without an item animator, full-list updates from notifyDataSetChanged redraw at once.
        binding.rvPhoto.setItemAnimator(null);
        binding.rvPhoto.addOnScrollListener(new AlbumScrollListener(this));
        // Posted so the button bar has been laid out: the grid starts below the bar and gets top
        // padding equal to the bar's top. showItems(null) only scrolls to the top and resets the
        // offset.
        binding.rvPhoto.post(() -> {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.rvPhoto.getLayoutParams();
            lp.topMargin = binding.llAlbumButtons.getHeight();
            binding.rvPhoto.setLayoutParams(lp);
            binding.rvPhoto.setPadding(binding.rvPhoto.getPaddingLeft(),
                    binding.llAlbumButtons.getTop(),
                    binding.rvPhoto.getPaddingRight(),
                    binding.rvPhoto.getPaddingBottom());

            showItems(null);
        });

        folderPopup = new AlbumFolderPopup(this);
        // Picking a folder shows its photos and stores them in folderItems, so a later return to
        // the All tab reopens this folder; the All button then shows the folder's name.
        BaseAdapter.OnItemActionListener<LocalAlbumFolder> folderListener = (view, folder) -> {
            if (folder != null) {
                showItems(folder.getFileItems());
                folderItems = folder.getFileItems();
                showFolderPopup(false);

                binding.btnRecent.setFolded(true);
                binding.btnRecent.setText(folder.getName());
            }
        };
        BaseAdapter folderAdapter = folderPopup.adapter;
        // The listener is only attached when the popup has already created its adapter.
        if (folderAdapter != null) {
            folderAdapter.itemListener = folderListener;
        }

        binding.clLottie.setOnTouchListener(AlbumTouchListenerThree.INSTANCE);
        binding.lottieImport.post(this::fitLottieImport);

        binding.refreshLayout.setRefreshHeader(new LoadingHeader(this));
        binding.refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh starts off; selectTab turns it on only for the Face tab.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnRefreshListener(ref -> {
            // Clearing done makes ThumbnailLoader scan again. The callback applies the new list
            // only if the Face tab is still selected, since the user may have switched tabs
            // meanwhile.
            ThumbnailLoader.done = false;
            ThumbnailLoader.requestThumbnails(() -> {
                runOnUiThread(() -> {
                    if (binding.btnFace.isSelected()) {
                        binding.refreshLayout.finishRefresh();
                        adapter.setItems(recentItems);
                        adapter.notifyDataSetChanged();
                    }
                });
            });
        });

        binding.viewTouchMask.setOnTouchListener(AlbumTouchListenerOne.INSTANCE);

        binding.ivCamera.setOnClickListener(v -> {
            // Repeated taps within the debounce window are dropped, so only one camera request
            // starts.
            if (ClickDebouncer.isFastClick(binding.ivCamera)) {
                return;
            }

            openCamera();
        });

        // Posted so the hint appears after the first layout pass.
        binding.rootView.post(this::showHintIfNeeded);
    }

    public void fitLottieImport() {
        // The available height is half the space between the button bar and the bottom of the root
        // view.
        int h = (binding.rootView.getHeight() - binding.llAlbumButtons.getBottom()) / 2;
        float ratio = binding.lottieImport.getHeight() / (float) binding.lottieImport.getWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.lottieImport.getLayoutParams();
        // The view only shrinks, never grows, and keeps its ratio. Example: root 2000 and bar
        // bottom 1200 give 400; a 300 by 600 view with height 600 becomes 200 by 400.
        if (h < lp.height) {
            lp.height = h;
            lp.width = (int) (h / ratio);
            binding.lottieImport.setLayoutParams(lp);
        }
    }

    public final void showHintIfNeeded() {
        boolean haveShown;
        // Type -1 uses its own key, so each kind of entry shows its hint once. The flag is written
        // before the check, so the hint never shows twice even if this dialog is closed at once.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            haveShown = AppChannel.getInstance().sharedPreferences.getBoolean("1_2_album_hint_add", false);
            AppChannel.getInstance().sharedPreferences.edit().putBoolean("1_2_album_hint_add", true).apply();
        } else {
            haveShown = AppChannel.getInstance().sharedPreferences.getBoolean("1_2_album_hint", false);
            AppChannel.getInstance().sharedPreferences.edit().putBoolean("1_2_album_hint", true).apply();
        }

        if (haveShown) {
            return;
        }

        HintDialog hintDialog = new HintDialog(this);
        hintDialog.show();
    }

    public final void openCamera() {
        if (!BitmapUtils.isClickAllowed()) {
            return;
        }

        FileUtils.onCameraClick();

        // 定义输出照片的文件
        if (getExternalCacheDir() == null) {
            cameraFile = new File(getCacheDir(), "camera-" + System.currentTimeMillis());
        } else {
            cameraFile = new File(getExternalCacheDir(), "camera-" + System.currentTimeMillis());
        }

        // This replaces the storage permission requester; the result goes to
        // onCameraPermissionResult, which uses the cameraFile just set.
        permissionHelper = new PermissionRequester(this, this::onCameraPermissionResult);
        permissionHelper.checkAndRequest(new String[]{Manifest.permission.CAMERA});
    }

    public final void openDemo(PictureDemoItem item) {

        FileUtils.onDemoClick();

        String url = item.getUrl();

        String path = item.getDemoLocalPath();
        // A demo already on disk opens at once, skipping the download.
        if (new File(path).exists()) {
            openFaceRecognition(path);
        } else {
            final ProgressDialog waitingDialog = new ProgressDialog(this);
            waitingDialog.message = getString(R.string.Downloading);
            waitingDialog.cancelText = getString(R.string.cancel);
            waitingDialog.dismissCallback = new ProgressDialog.DismissCallback() {
                @Override
                public void onDismiss(ProgressDialog dialog) {
                    dialog.dismiss();
                    EventLogger.logEvent("\u5bfc\u5165\u9875_demo_\u53d6\u6d88", "1.0");
                }
            };
            waitingDialog.show();

            // The tag is the current time followed by a random number from 0 to 999, and it ties
            // the callback to this download.
            tag = System.currentTimeMillis() + "" + (int) (Math.random() * 1000);
            DownloadHelper.getInstance().download(tag, url, path, new DownloadHelper.ProgressListener() {
                @Override
                public void update(String tag, long p, long sum, DownloadState state) {
                    ThreadUtils.postOnMainThread(() -> {
                        // Progress comes in off the main thread; it is ignored once the activity
                        // is closing, or when a later demo tap has replaced the tag.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        if (!tag.equals(AlbumActivity.this.tag)) {
                            return;
                        }

                        if (state == DownloadState.FAIL) {
                            ToastUtils.showResToast(R.string.network_error_retry);
                            waitingDialog.dismiss();
                        } else if (state == DownloadState.SUCCESS) {
                            // When the dialog is no longer showing, the user canceled, so the
                            // finished file is kept but not opened.
                            if (!waitingDialog.isShowing()) {
                                return;
                            }
                            waitingDialog.dismiss();

                            EventLogger.logImportDemoDownloaded();

                            openFaceRecognition(path);
                        }
                    }, 0);
                }
            });
        }
    }

    public void onItemClick(FileItem item) {

        // Posted to the main thread because ThumbnailLoader.loadIfReady may run this callback from
        // elsewhere.
        ThreadUtils.postOnMainThread(() -> {
            if (item.getType() == FileItem.MediaType.ICON_CAMERA) {//相机
                openCamera();
            } else {
                if (item.getType() == FileItem.MediaType.PICTURE_DEMO) { //demo
                    openDemo((PictureDemoItem) item);
                } else if (!new File(item.getFilePath()).exists()) {//图片文件不存在
                    ToastUtils.showToast("File does not exist.");

                    //从数据源里删除这张无效的图
                    if (allItems != null) {
                        allItems.remove(item);
                    }
                    if (folderItems != null) {
                        folderItems.remove(item);
                    }
                    if (recentItems != null) {
                        recentItems.remove(item);
                    }
                    adapter.removeItem(item);
                } else {
                    FileUtils.onPhotoPicked();

                    // Remembered so that FaceRecognitionActivity receives the picked item along
                    // with its path.
                    selectedItem = item;
                    openFaceRecognition(item.getFilePath());
                }
            }
        }, 0);
    }

    public final void openFaceRecognition(String path) {

        if (binding.btnRec.isSelected()) {
            EventLogger.logEvent("\u76f8\u518c\u5bfc\u5165\u9875_\u70b9\u51fb\u6700\u8fd1\u4f7f\u7528\u5206\u7c7b_\u9009\u62e9\u56fe\u7247\u5bfc\u5165",
                    "1.3");
        }

        Intent intent = new Intent(this, FaceRecognitionActivity.class);
        // The path and the last picked FileItem go as extras; the item travels through the intent.
        intent.putExtra("imagePath", path);
        intent.putExtra("fileItem", selectedItem);
        startActivity(intent);
    }

    public final void showItems(List<FileItem> items) {
        // The adapter is only updated when both it and the list exist, but the scroll to the top
        // and the layout reset run either way. The Recent tab uses loadItems with false, and the
        // other tabs replace the list.
        runOnUiThread(() -> {
            if (adapter != null && items != null) {
                if (binding.btnRec.isSelected()) {
                    adapter.loadItems(items, false);
                } else {
                    adapter.setItems(items);
                }
                adapter.notifyDataSetChanged();
            }
            binding.rvPhoto.scrollToPosition(0);
            updateLayoutForOffset(0);
        });
    }

    public final void showFolderPopup(boolean show) {
        if (folderPopup == null) {
            return;
        }

        if (show) {
            // The mask becomes visible so touches outside the popup reach its listener.
            binding.viewTouchMask.setVisibility(View.VISIBLE);

            int[] location = new int[2];
            binding.llAlbumButtons.getLocationOnScreen(location);
            // Space under the button bar, for example root height 2000, bar top at 300 on screen
            // and bar height 150 leave 1550 pixels for the list.
            int listBottom = binding.rootView.getHeight() - location[1] - binding.llAlbumButtons.getHeight();

            folderPopup.showAnimated(binding.llAlbumButtons, binding.rootView.getWidth(), listBottom);
        } else {
            binding.viewTouchMask.setVisibility(View.INVISIBLE);
            folderPopup.dismiss();
        }
    }

    public final void selectTab(int tabId) {
        // Exactly one of the three buttons ends up selected for any of the three ids.
        binding.btnRecent.setSelected(tabId == R.id.btn_recent);
        binding.btnFace.setSelected(tabId == R.id.btn_face);
        binding.btnRec.setSelected(tabId == R.id.btn_rec);

        // Changing tabs always folds the All button and closes the folder popup.
        binding.btnRecent.setFolded(true);
        showFolderPopup(false);

        notFaceTab = !(tabId == R.id.btn_face);

        binding.refreshLayout.setEnableRefresh(tabId == R.id.btn_face);

        binding.viewMiddleLine.setVisibility(View.INVISIBLE);

        // Leaving the Face tab stops any refresh and hides the scan animation, whose callback then
        // skips the face list because notFaceTab is true.
        if (tabId != R.id.btn_face) {
            binding.refreshLayout.finishRefresh();
            binding.clLottie.setVisibility(View.INVISIBLE);
        }
    }

    public void hideLottieAndRefresh() {
        // Called by ThumbnailLoader when its scan ends, so the work is moved back to the UI thread
        // before touching views.
        runOnUiThread(() -> {
            binding.clLottie.setVisibility(View.INVISIBLE);
            if (!notFaceTab) {
                showItems(recentItems);
            }
        });
    }

    /** The Recent tab: the photos picked lately, loaded by RecentPhotoManager. */
    void onClickBtnRec() {
        // Taps are ignored while the grid is scrolling or when this tab is already selected.
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || binding.btnRec.isSelected()) {
            return;
        }
        selectTab(R.id.btn_rec);
        // The callback object receives the recent photos and fills the grid.
        RecentPhotoManager.instance.loadRecentPhotos(new AlbumListLoadCallback(this));
    }

    /**
     * The Face tab: the photos in which faces were found. Cached results show at once when 63 or
     * more are found or every photo was looked at; otherwise the animation covers the scan.
     */
    void onClickBtnFace() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || binding.btnFace.isSelected()) {
            return;
        }
        binding.rlNoRecent.setVisibility(View.INVISIBLE);
        selectTab(R.id.btn_face);
        // Example: with 40 items loaded and resumeIndex 500 of 800 photos, the grid shows the
        // ready items under the animation and asks for more; at resumeIndex 800 of 800 the cached
        // list shows directly.
        recentItems = ThumbnailLoader.loadedItems;
        if (recentItems != null && allItems != null
                && (recentItems.size() >= 63 || ThumbnailLoader.resumeIndex >= allItems.size())) {
            showItems(recentItems);
        } else {
            binding.clLottie.setVisibility(View.VISIBLE);
            showItems(ThumbnailLoader.readyItems);
            // When the scan ends, hideLottieAndRefresh hides the animation and shows recentItems,
            // unless another tab has been chosen since.
            ThumbnailLoader.requestThumbnails(this::hideLottieAndRefresh);
        }
    }

    void onClickIvBack() {
        // Leaves the same way as the back button does when no popup is open.
        finish();
        FileUtils.onAlbumExit();
    }

    @OnClick({R.id.btn_recent})
    public void onClickBtnAll() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        binding.rlNoRecent.setVisibility(View.INVISIBLE);

        // A second tap on the selected All tab opens or closes the folder popup; a first tap shows
        // the last chosen folder, or all photos if none was chosen.
        if (binding.btnRecent.isSelected()) {
            binding.btnRecent.setFolded(!binding.btnRecent.folded);
            showFolderPopup(!binding.btnRecent.folded);
        } else {
            selectTab(R.id.btn_recent);
            if (folderItems != null) {
                showItems(folderItems);
            } else {
                showItems(allItems);
            }
        }
    }

    /** The touch mask swallows touches while the screen is busy; nothing else happens. */
    public static void blockTouch(View view, MotionEvent event) {}
}
