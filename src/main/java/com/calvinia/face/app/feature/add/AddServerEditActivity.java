/*
 * Lets the user try a list of server-made cartoon styles on one photo and shows the selected
 * result over the original, with pan and zoom. onCreate checks the shared HomeCartoonHolder state,
 * picks the style list from AddParamConfig by the entry item's type, and builds one preview card
 * per style. After layout, setupTouchView decodes the original photo in the background. Clicking a
 * card runs selectItem, which either reuses a cached task or result for that index or creates a
 * new CartoonTask. Results reach the screen through loadResultImage and loadImage. Four maps keyed
 * by the same list index hold each style's bitmap, display matrix, task and progress. Background
 * executor jobs and UI runnables both read and write currentBitmap and bitmapCache.
 */
package com.calvinia.face.app.feature.add;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityEditAddFullBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.TouchMatrixView;

import app.face.edit.ConfigState;
import app.face.edit.DragListener;
import app.face.edit.GestureListener;
import app.face.edit.MatrixAnimatorListener;
import app.face.edit.MatrixAnimatorStateListener;
import app.face.edit.ServerEditCallback;
import app.face.edit.cache.FaceRecogCache;
import app.cartoon.task.CartoonTask;
import app.editserver.cartoon.ProgressRange;
import app.editserver.result.EditPathParam;
import app.data.AddParamConfig;
import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.data.VipManager;
import app.data.BitmapUtils;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.view.CartoonFullShowCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class AddServerEditActivity extends BaseActivity{

    /**
     * Built by hand in onCreate from views found one by one; every later view access goes through
     * it, so it is null until onCreate has passed the requireView calls.
     */
    public ActivityEditAddFullBinding binding;
    public Timer timer;

    /**
     * Fitted to the size of rlCenter and also stored in bitmapCache under key -1; server results
     * are scaled to its exact width and height so both images line up under one matrix.
     */
    public Bitmap originalBitmap; // 原始图
    public Bitmap currentBitmap; // 当前图
    public String oriPath; // 原始图路径
    /**
     * Passed to every new CartoonTask through setUploadFile when selectItem creates one.
     */
    public String uploadPath; // 上传到服务器的图片路径

    /**
     * Taken from HomeCartoonHolder.fallbackItem; its type 0, 1, 2 or 4 selects the AddParamConfig
     * group with id 0, 1, 2 or 3, and the same type chooses the FaceRecogCache task list in
     * selectItem.
     */
    public HomeToonItem toonItem; // 主页的模型
    /**
     * Position in this list is the key shared by itemViews, all four caches,
     * ConfigState.selectedIndex and the task names.
     */
    public List<ServerCartoonShowItem> cartoonShowItems; // 服务器的全脸模型
    public List<CartoonFullShowCardView> itemViews; // 全脸的预览列表

    /**
     * Read from rlCenter in setupTouchView, so both stay 0 until that posted runnable has run
     * after layout.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Centring offsets of the most recently created matrix; each new matrix overwrites them.
     */
    public float imageOffsetX;
    public float imageOffsetY;

    // 当前选中的item位置
    public int selectedIndex;
    /**
     * selectedIndex and currentIndex are always set together in selectItem and both start at 0;
     * selectedIndex decides whether a finished result may update the views, while currentIndex is
     * what onResume selects again.
     */
    public int currentIndex;

    /**
     * A card click is accepted only if at least 200 ms have passed since the last accepted click.
     */
    public long lastClickTime; // 上次点击item的时间

    /**
     * Key -1 holds the original photo, keys 0 to n-1 hold decoded results; onDestroy recycles
     * every value, and both loaders decode again when they find a recycled bitmap.
     */
    public final Map<Integer, Bitmap> bitmapCache = new HashMap<>(); // 图片缓存
    /**
     * One matrix per index, created centred the first time that index is shown; the cached Matrix
     * object itself is given to both image views and to the touch view, so returning to an index
     * keeps its pan and zoom.
     */
    public final Map<Integer, Matrix> matrixCache = new HashMap<>(); // 矩阵缓存
    /**
     * A task can sit here without having been started, when another task was still running at the
     * moment it was created.
     */
    public final Map<Integer, CartoonTask> taskCache = new HashMap<>(); // 任务缓存
    /**
     * Read when an item is selected again, to restore the progress bar and hand the task its saved
     * progress range.
     */
    public final Map<Integer, ProgressRange> progressCache = new HashMap<>(); // 进度缓存

    // 结果参数（服务器过来的）
    public EditPathParam resultParams;

    /**
     * Static entry point for code holding only the activity reference; it just forwards to
     * loadImage, which needs resultParams set first.
     */
    public static void loadResultImage(AddServerEditActivity activity, int index) {
        activity.loadImage(index);
    }

    // 查找必需的控件，缺失时抛出异常
    private static View requireView(View root, int id) {
        // Throws instead of returning null, so onCreate stops at the first missing id;
        // getResourceName is used only to name the id in the message.
        View found = root.findViewById(id);
        if (found == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and not attached; the root is cast to ConstraintLayout when
        // the binding is built and only then becomes the content view.
        View contentView = getLayoutInflater().inflate(R.layout.activity_edit_add_full, null, false);
        RelativeLayout adLayout = (RelativeLayout) requireView(contentView, R.id.ad_layout);
        ImageView ivBack = (ImageView) requireView(contentView, R.id.iv_back);
        ImageView ivBack2 = (ImageView) requireView(contentView, R.id.iv_back_2);
        ImageView ivCompare = (ImageView) requireView(contentView, R.id.iv_compare);
        ImageView ivOriginal = (ImageView) requireView(contentView, R.id.iv_original);
        ImageView ivResult = (ImageView) requireView(contentView, R.id.iv_result);
        ImageView ivSave = (ImageView) requireView(contentView, R.id.iv_save);
        ImageView ivSave2 = (ImageView) requireView(contentView, R.id.iv_save_2);
        ImageView ivVip = (ImageView) requireView(contentView, R.id.iv_vip);
        LinearLayout llCompare = (LinearLayout) requireView(contentView, R.id.ll_compare);
        ProgressBar progressBar = (ProgressBar) requireView(contentView, R.id.progressBar);
        RelativeLayout rlBanner = (RelativeLayout) requireView(contentView, R.id.rl_banner);
        RelativeLayout rlBottom = (RelativeLayout) requireView(contentView, R.id.rl_bottom);
        RelativeLayout rlBottomMenuBar = (RelativeLayout) requireView(contentView, R.id.rl_bottom_menu_bar);
        RelativeLayout rlCenter = (RelativeLayout) requireView(contentView, R.id.rlCenter);
        RelativeLayout rlError = (RelativeLayout) requireView(contentView, R.id.rlError);
        RelativeLayout rlGoPro = (RelativeLayout) requireView(contentView, R.id.rl_go_pro);
        RelativeLayout rlLoading = (RelativeLayout) requireView(contentView, R.id.rlLoading);
        RelativeLayout rlMaskView = (RelativeLayout) requireView(contentView, R.id.rlMaskView);
        RelativeLayout rlTopBar = (RelativeLayout) requireView(contentView, R.id.rl_top_bar);
        HorizontalScrollView scrollView = (HorizontalScrollView) requireView(contentView, R.id.scrollView);
        TouchMatrixView touchView = (TouchMatrixView) requireView(contentView, R.id.touchView);
        AppUITextView tvDebug = (AppUITextView) requireView(contentView, R.id.tv_debug);
        AppUITextView tvGoPro = (AppUITextView) requireView(contentView, R.id.tv_go_pro);
        AppUITextView tvHint = (AppUITextView) requireView(contentView, R.id.tv_hint);
        TextView tvProcess = (TextView) requireView(contentView, R.id.tv_process);
        AppUITextView tvTitle = (AppUITextView) requireView(contentView, R.id.tv_title);
        AppUITextView tvTitle2 = (AppUITextView) requireView(contentView, R.id.tv_title_2);
        View viewBaseline = requireView(contentView, R.id.view_baseline);
        // The arguments must follow the parameter order of the binding constructor; a wrong order
        // would put views in the wrong fields or fail the casts.
        binding = new ActivityEditAddFullBinding((ConstraintLayout) contentView,
                adLayout, ivBack, ivBack2, ivCompare, ivOriginal,
                ivResult, ivSave, ivSave2, ivVip, llCompare,
                progressBar, rlBanner, rlBottom, rlBottomMenuBar, rlCenter,
                rlError, rlGoPro, rlLoading, rlMaskView,
                rlTopBar, scrollView, touchView, tvDebug, tvGoPro,
                tvHint, tvProcess, tvTitle, tvTitle2, viewBaseline);

        setContentView(binding.rootView);
        // ButterKnife binds against the content view, so it has to come after setContentView.
        ButterKnife.bind(this);

        // Without both the home item and the cartoon item in the shared holder, the screen has
        // nothing to work on, so it closes before any listener or layout change is made.
        if (HomeCartoonHolder.INSTANCE.homeItem == null || HomeCartoonHolder.INSTANCE.getCartoonItem() == null) {
            finish();
            return;
        }

        adaptStatusBar(binding.rlTopBar);

        // 进入页面的模型
        toonItem = HomeCartoonHolder.INSTANCE.fallbackItem;
        // A missing fallback item also closes the screen, but the entry event is still logged on
        // this path.
        if (toonItem == null) {
            finish();
            binding.tvDebug.setVisibility(View.GONE);
            EventLogger.logEvent("加号二级编辑页_进入", "1.2");
            return;
        }

        // 原图路径
        oriPath = getIntent().getStringExtra("oriPath");
        // 打开比较
        binding.ivCompare.setOnTouchListener((view, event) -> {
            // While the finger is down or moving, the original replaces the result and the touch
            // view is disabled so the comparison does not move the image; UP and CANCEL both
            // restore the result; returning true keeps the rest of the gesture coming to this
            // listener.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                binding.ivOriginal.setVisibility(View.VISIBLE);
                binding.ivResult.setVisibility(View.INVISIBLE);
                binding.touchView.setEnabled(false);
            } else {
                binding.ivOriginal.setVisibility(View.INVISIBLE);
                binding.ivResult.setVisibility(View.VISIBLE);
                binding.touchView.setEnabled(true);
            }
            return true;
        });
        // The second save button stays dimmed at 0.1 until loadImage shows a result for the
        // selected item.
        binding.ivSave2.setAlpha(0.1F);
        // 布局完成后初始化触摸视图
        binding.rlCenter.post(this::setupTouchView);

        // The empty listener still makes the Pro overlay clickable, so taps on it are consumed
        // instead of reaching the views below.
        binding.rlGoPro.setOnClickListener(v -> {
            // 付费模型
        });

        // Uses selectedIndex, which is 0 until a card is chosen; 5 is passed unchanged to
        // PurchaseActivity along with the item's English name.
        binding.tvGoPro.setOnClickListener(v -> {
            ServerCartoonShowItem cartoonShowItem = cartoonShowItems.get(selectedIndex);
            PurchaseActivity.launch(this, 5, cartoonShowItem != null ? cartoonShowItem.name.en : null);
        });
        // The VIP badge is shown only to users who are neither VIP nor on trial.
        binding.ivVip.setVisibility(VipManager.isVipOrTrial() ? View.INVISIBLE : View.VISIBLE);

        // Type -1 uses the other layout: top back, save and title hidden, bottom menu bar shown
        // with the fallback item's name, 24 dp above the scroll view and a 200 dp bottom area.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            binding.ivBack.setVisibility(View.INVISIBLE);
            binding.ivSave.setVisibility(View.INVISIBLE);
            binding.rlBottomMenuBar.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.INVISIBLE);
            binding.tvTitle2.setText(HomeCartoonHolder.INSTANCE.fallbackItem.getShowName());
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) binding.scrollView.getLayoutParams();
            relativeLayoutParams.topMargin = ScreenUtils.dpToPx(24f);
            binding.scrollView.setLayoutParams(relativeLayoutParams);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.rlBottom.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(200f);
            binding.rlBottom.setLayoutParams(layoutParams);
        } else {
            // Any other type keeps the top bar and titles it with the home item's name.
            binding.rlBottomMenuBar.setVisibility(View.GONE);
            binding.tvTitle.setText(HomeCartoonHolder.INSTANCE.homeItem.getShowName());
        }

        // 全脸模型
        if (toonItem.type == 0) {
            // The group list is loaded on first use; the loop then takes the first group whose id
            // matches and stops.
            if (AddParamConfig.instance.addParams == null) {
                AddParamConfig.instance.getAddParams();
            }
            for (int i = 0; i < AddParamConfig.instance.addParams.size(); i++) {
                if (AddParamConfig.instance.addParams.get(i).id == 0) {
                    cartoonShowItems = AddParamConfig.instance.addParams.get(i).addItems;
                    break;
                }
            }
        } else if (toonItem.type == 1) {
            if (AddParamConfig.instance.addParams == null) {
                AddParamConfig.instance.getAddParams();
            }
            for (int i = 0; i < AddParamConfig.instance.addParams.size(); i++) {
                if (AddParamConfig.instance.addParams.get(i).id == 1) {
                    cartoonShowItems = AddParamConfig.instance.addParams.get(i).addItems;
                    break;
                }
            }
        } else if (toonItem.type == 2) {
            if (AddParamConfig.instance.addParams == null) {
                AddParamConfig.instance.getAddParams();
            }
            for (int i = 0; i < AddParamConfig.instance.addParams.size(); i++) {
                if (AddParamConfig.instance.addParams.get(i).id == 2) {
                    cartoonShowItems = AddParamConfig.instance.addParams.get(i).addItems;
                    break;
                }
            }
        } else if (toonItem.type == 4) {
            if (AddParamConfig.instance.addParams == null) {
                AddParamConfig.instance.getAddParams();
            }
            for (int i = 0; i < AddParamConfig.instance.addParams.size(); i++) {
                // Entry type 4 reads the group with id 3, so types and group ids differ from this
                // branch on.
                if (AddParamConfig.instance.addParams.get(i).id == 3) {
                    cartoonShowItems = AddParamConfig.instance.addParams.get(i).addItems;
                    break;
                }
            }
        }

        // Reached when the type is not 0, 1, 2 or 4 or no group had the matching id.
        if (cartoonShowItems == null) {
            finish();
            return;
        }

        // With fewer than four cards the row is centred in its parent; the params object is
        // changed in place, and the views added below request the layout that applies it.
        if (cartoonShowItems.size() < 4) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.llCompare.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
        }

        // 初始化预览图
        itemViews = new ArrayList<>();
        // One card per style, added to the row and to itemViews in list order, so card i always
        // shows cartoonShowItems[i]; index is copied to a final local for the listener.
        for (int i = 0; i < cartoonShowItems.size(); i++) {
            CartoonFullShowCardView itemView = new CartoonFullShowCardView(this);
            binding.llCompare.addView(itemView);
            itemViews.add(itemView);
            final int index = i;
            itemView.setModel(cartoonShowItems.get(i));
            itemView.setOnClickListener(v1 -> {
                // 在指定时间内的内不重复点击
                if (System.currentTimeMillis() - lastClickTime < 200) {
                    return;
                }
                // lastClickTime is updated only for accepted clicks: clicks at 0, 150 and 250 ms
                // give 0 accepted, 150 dropped (150 < 200), 250 accepted (250 − 0 ≥ 200).
                ServerCartoonShowItem cartoonShowItem = cartoonShowItems.get(index);
                lastClickTime = System.currentTimeMillis();

                // 选中的项目则使用缓存图片，不再触发点击事件
                if (selectedIndex == index && bitmapCache.get(index) != null) {
                    return;
                }

                // 选中预览图
                selectItem(index);
            });
        }
        // No card carries the selection mark after setup, although both indexes hold 0.
        resetPreviews();

        if(cartoonShowItems == null){
            finish();
        }

        // Reached only when the screen stays open; the early type-lookup exit skips this event.
        binding.tvDebug.setVisibility(View.GONE);
        EventLogger.logEvent("加号二级编辑页_进入", "1.2");
    }

    @Override
    public void onDestroy() {
        // The original photo is both under key -1 and in originalBitmap, so it is handed to
        // recycleBitmap from both places.
        for (Bitmap bitmap : bitmapCache.values()) {
            BitmapUtils.recycleBitmap(bitmap);
        }
        BitmapUtils.recycleBitmap(originalBitmap);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // itemViews is null when onCreate closed the screen before building the cards.
        if (itemViews != null) {
            for (CartoonFullShowCardView itemView : itemViews) {
                // Pro badges are only hidden here, never shown again.
                if (VipManager.isVipOrTrial()) {
                    itemView.binding.ivPro.setVisibility(View.INVISIBLE);
                }
            }
        }

        // An item stopped by the Pro gate in selectItem is selected again once the user is VIP or
        // on trial, which starts or shows its processing.
        if (cartoonShowItems.get(currentIndex).isPro == 1) {
            if (VipManager.isVipOrTrial()) {
                selectItem(currentIndex);
            }
        }
    }

    public void setupTouchView() {
        // Runs from a post on rlCenter, so the size read here is the laid-out size used for
        // centring all later matrices.
        viewWidth = binding.rlCenter.getWidth();
        viewHeight = binding.rlCenter.getHeight();

        // Rotation off, single-finger move on, scale limited to between 0.5 and 10.
        binding.touchView.setUseRotate(false);
        binding.touchView.setUseSingleMove(true);
        binding.touchView.setMaxScale(10);
        binding.touchView.setMinScale(0.5F);
        // Both gesture listeners receive this activity, giving them access to its binding and
        // helpers.
        binding.touchView.touchListener = new DragListener(this);
        binding.touchView.doubleFingerListener = new GestureListener(this);
        // The original photo is decoded off the UI thread; once it is in the cache under -1,
        // loadBitmap finds it there and only builds the centred matrix and shows it.
        ThreadUtils.executor.execute(() -> {
            // 原图
            originalBitmap = BitmapUtils.fitBitmap(BitmapFactory.decodeFile(oriPath), binding.rlCenter.getWidth(), binding.rlCenter.getHeight(), true);
            bitmapCache.put(-1, originalBitmap);

            // 显示原图
            loadBitmap(oriPath, -1);
            runOnUiThread(() -> {
                binding.ivOriginal.setImageBitmap(originalBitmap);
            });
        });
    }

    /**
     * 从缓存中获取图片并显示，没有的话从路径解码并缓存
     * @param key 图片路径
     * @param index 对应的item位置
     */
    public final void loadBitmap(String key, int index) {
        // Cache first; on a miss, the local photo (or anything before the original exists) is
        // fitted to rlCenter, while a server image is scaled to the original's size so both
        // overlay exactly.
        ThreadUtils.executor.execute(() -> {
            currentBitmap = bitmapCache.get(index);
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                // 本地原图
                if (oriPath.equals(key) || originalBitmap == null) {
                    currentBitmap = BitmapUtils.fitBitmap(BitmapFactory.decodeFile(key), binding.rlCenter.getWidth(), binding.rlCenter.getHeight(), true);
                } else {
                    Bitmap serverBitmap = BitmapFactory.decodeFile(key);
                    currentBitmap = BitmapUtils.scaleBitmap(serverBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
                }
                bitmapCache.put(index, currentBitmap);
            }
            runOnUiThread(() -> {
                // First display of an index gets a translate-only matrix that centres the bitmap:
                // in a 1080×1500 view a 1080×1200 bitmap gets offsets 0 and 150.
                Matrix matrix = matrixCache.get(index);
                // Nothing is shown when either bitmap is missing, such as after a failed decode.
                if (currentBitmap != null && originalBitmap != null) {
                    if (matrix == null) {
                        matrix = new Matrix();
                        imageOffsetX = (viewWidth - currentBitmap.getWidth()) / 2f;
                        imageOffsetY = (viewHeight - currentBitmap.getHeight()) / 2f;
                        matrix.postTranslate(imageOffsetX, imageOffsetY);
                        matrixCache.put(index, matrix);
                        // The touch view is handed the new matrix and the bitmap size only when
                        // the matrix is created; later visits reuse the cached matrix as it
                        // stands.
                        binding.touchView.setMatrix(matrix, currentBitmap.getWidth(), currentBitmap.getHeight());
                    }
                    binding.ivResult.setImageBitmap(currentBitmap);
                    binding.ivResult.setImageMatrix(matrix);
                    binding.ivOriginal.setImageBitmap(originalBitmap);
                    binding.ivOriginal.setImageMatrix(matrix);
                    // Points the touch view at the same Matrix object stored in matrixCache for
                    // this index.
                    binding.touchView.getMatrixParams().matrix = matrix;
                }
            });
        });
    }

    // 显示图片
    public final void loadImage(int index) {
        // Results arriving after the screen has started closing are dropped before any decode is
        // scheduled.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Read now on the calling thread, so resultParams must already be set, as selectItem does
        // just before calling here.
        String path = resultParams.resultForServerPath;
        ThreadUtils.executor.execute(() -> {
            currentBitmap = bitmapCache.get(index);
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                if (oriPath.equals(path) || originalBitmap == null) {
                    currentBitmap = BitmapUtils.fitBitmap(BitmapFactory.decodeFile(path), binding.rlCenter.getWidth(), binding.rlCenter.getHeight(), true);
                } else {
                    Bitmap serverBitmap = BitmapFactory.decodeFile(path);
                    currentBitmap = BitmapUtils.scaleBitmap(serverBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
                }
                bitmapCache.put(index, currentBitmap);
            }
            runOnUiThread(() -> {
                Matrix matrix = matrixCache.get(index);
                // Unlike loadBitmap, views change only if this index is still selected when
                // decoding ends; otherwise the bitmap is just cached for a later selection.
                if (index == selectedIndex && currentBitmap != null && originalBitmap != null) {
                    if (matrix == null) {
                        matrix = new Matrix();
                        imageOffsetX = (viewWidth - currentBitmap.getWidth()) / 2f;
                        imageOffsetY = (viewHeight - currentBitmap.getHeight()) / 2f;
                        matrix.postTranslate(imageOffsetX, imageOffsetY);
                        matrixCache.put(index, matrix);
                        binding.touchView.setMatrix(matrix, currentBitmap.getWidth(), currentBitmap.getHeight());
                    }
                    binding.ivResult.setImageBitmap(currentBitmap);
                    binding.ivResult.setImageMatrix(matrix);
                    binding.ivOriginal.setImageBitmap(originalBitmap);
                    binding.ivOriginal.setImageMatrix(matrix);
                    binding.touchView.getMatrixParams().matrix = matrix;
                }
            });
        });

        // The views are updated and save is made fully visible only when this result belongs to
        // the item that is still selected.
        if (index == selectedIndex) {
            // These four run right away on the calling thread, before the background decode
            // finishes; compare is enabled again after selectItem disabled it.
            binding.rlMaskView.setVisibility(View.INVISIBLE);
            binding.ivSave2.setAlpha(1F);
            binding.rlLoading.setVisibility(View.GONE);
            binding.ivCompare.setEnabled(true);
        }
    }

    /**
     * 选中预览图
     *
     * @param index 预览图位置
     */
    public final void selectItem(int index) {
        // ConfigState.INSTANCE also receives the index, so other classes can read the current
        // selection there.
        selectedIndex = index;
        currentIndex = index;
        resetPreviews();
        // resetPreviews has just hidden every mark, so only this card ends up marked.
        itemViews.get(index).binding.vSel.setVisibility(View.VISIBLE);
        ServerCartoonShowItem model = cartoonShowItems.get(index);
        ConfigState.INSTANCE.selectedIndex = index;

        ServerCartoonShowItem cartoonShowItem = cartoonShowItems.get(index);
        // 非vip付费图片
        if (!VipManager.isVipOrTrial() && cartoonShowItem.isPro == 1) {
            binding.ivSave.setAlpha(0.1F);
            binding.rlGoPro.setVisibility(View.VISIBLE);
            binding.rlLoading.setVisibility(View.INVISIBLE);
            binding.rlError.setVisibility(View.INVISIBLE);
            return;
        }
        // 无论什么类型都隐藏，由|isVip|和|isPro|决定是否显示
        binding.rlGoPro.setVisibility(View.GONE);
        binding.rlLoading.setVisibility(View.VISIBLE);
        binding.rlError.setVisibility(View.INVISIBLE);
        // Compare stays disabled until loadImage shows this item's result.
        binding.ivCompare.setEnabled(false);

        // 获取对应的任务
        CartoonTask task = taskCache.get(index);
        if (task == null) {
            // 缓存中没有时从FaceRecogCache中查找
            if (HomeCartoonHolder.INSTANCE.getType() == -1
                    && (FaceRecogCache.INSTANCE.enabled || FaceRecogCache.INSTANCE.dirty)) {
                if (HomeCartoonHolder.INSTANCE.fallbackItem != null) {
                    // Entry types 0, 1, 2 and 4 map to the primary, secondary, tertiary and
                    // quaternary lists; any other type leaves task null.
                    switch (HomeCartoonHolder.INSTANCE.fallbackItem.type) {
                        case 0:
                            if (FaceRecogCache.INSTANCE.dirty) {
                                task = FaceRecogCache.INSTANCE.tempPrimaryTasks.get(index);
                            } else {
                                task = FaceRecogCache.INSTANCE.primaryTasks.get(index);
                            }
                            break;
                        case 1:
                            if (FaceRecogCache.INSTANCE.dirty) {
                                task = FaceRecogCache.INSTANCE.tempSecondaryTasks.get(index);
                            } else {
                                task = FaceRecogCache.INSTANCE.secondaryTasks.get(index);
                            }
                            break;
                        case 2:
                            if (FaceRecogCache.INSTANCE.dirty) {
                                task = FaceRecogCache.INSTANCE.tempTertiaryTasks.get(index);
                            } else {
                                task = FaceRecogCache.INSTANCE.tertiaryTasks.get(index);
                            }
                            break;
                        case 4:
                            if (FaceRecogCache.INSTANCE.dirty) {
                                task = FaceRecogCache.INSTANCE.tempQuaternaryTasks.get(index);
                            } else {
                                task = FaceRecogCache.INSTANCE.quaternaryTasks.get(index);
                            }
                            break;
                    }
                }
                // A task found there is copied into taskCache so the next selection of this index
                // finds it directly.
                if (task != null) {
                    taskCache.put(index, task);
                }
            }
        }

        // No task anywhere: a new one is built, its progress restored from progressCache (0 if
        // none), and it is started only if no other task is busy.
        if (task == null) {
            binding.ivSave2.setAlpha(0.1F);
            EventLogger.logEvent("加号二级编辑页_点击模型预览图", "1.2");
            EventLogger.logEvent("加号二级编辑页_点击_" + model.name.en, "1.2");

            CartoonTask cartoonTask = new CartoonTask(AddServerEditActivity.this);
            cartoonTask.setName("任务" + index);
            ServerCartoonShowItem cartoonShowItem1 = cartoonShowItems.get(index);
            cartoonTask.setUploadFile(uploadPath);
            // The callback gets this activity, the style, its index and the task itself, which
            // lets it report back for the right item.
            cartoonTask.init(oriPath, oriPath, new ServerEditCallback(this, cartoonShowItem1, index, cartoonTask));

            cartoonTask.setIndex(index);
            // Styles in cartoon group 200 pass 0 as the last setFullModel argument, all others
            // pass 1.
            if (cartoonShowItem1.cartoonGroupId == 200) {
                cartoonTask.setFullModel(true, cartoonShowItem1.cartoonType, cartoonShowItem1.backType, 0);
            } else {
                cartoonTask.setFullModel(true, cartoonShowItem1.cartoonType, cartoonShowItem1.backType, 1);
            }
            cartoonTask.setEnterType(1, binding.rlError);
            ProgressRange progressRange = progressCache.get(index);
            int progress = 0;
            if (progressRange != null) {
                progress = progressRange.progress;
            }
            binding.progressBar.setProgress(progress);

            // 判断除了当前的其它任务状态
            boolean canStart = true;
            // A task blocks the new one only if it has been started, has no result yet and has not
            // failed; finished and failed tasks are skipped, so at most one started, unfinished,
            // not-failed task runs at a time.
            Set<Integer> keys = taskCache.keySet();
            for (int key : keys) {
                CartoonTask value = taskCache.get(key);
                if (value == null) {
                    continue;
                }

                if (value.getResultParams() != null) {
                    continue;
                }

                if (value.hasStartHandler && !value.isFailure) {
                    canStart = false;
                    break;
                }
            }

            // 启动任务
            if (canStart) {
                // The task is cached before it starts, so a second click on the card during start
                // finds it in taskCache.
                taskCache.put(index, cartoonTask);
                cartoonTask.startHandler();

                binding.tvProcess.setText(getString(R.string.Processing_the_photo));
            } else {
                // Example: task 0 is running and card 2 is clicked; task 2 is cached unstarted,
                // and selecting card 2 again reaches the hasStartHandler-false branch below, which
                // shows the waiting text and does not start it.
                taskCache.put(index, cartoonTask);
            }
        } else {
            // Finished task: the bar is set to 1000, resultParams is taken from the task and
            // loadImage shows its cached or freshly decoded bitmap.
            if (task.getResultParams() != null) {
                binding.tvProcess.setText(getString(R.string.Processing_the_photo));
                binding.progressBar.setProgress(1000);

                resultParams = task.getResultParams();
                // 展示结果
                loadImage(index);
            } else {
                binding.ivSave2.setAlpha(0.1F);

                if (task.hasStartHandler) {
                    // A failed task shows its error view for its saved state; a running one gets
                    // its saved progress and range back so its bar continues from where it was.
                    if (task.isFailure) {
                        task.showServerView(task.taskState);
                    } else {
                        binding.tvProcess.setText(getString(R.string.Processing_the_photo));
                        ProgressRange progressRange = progressCache.get(index);
                        if (progressRange != null) {
                            binding.progressBar.setProgress(progressRange.progress);
                            task.changeProgress(progressRange.minValue, progressRange.maxValue, progressRange.totalValue);
                        }
                    }
                } else {
                    // Task created while another was busy and never started.
                    binding.tvProcess.setText(getString(R.string.A_task_is_being_processed));
                    binding.progressBar.setProgress(0);
                }
            }
        }
    }

    // 更新选中预览图标识
    public final void resetPreviews() {
        // Clears and hides the mask view and removes the selection mark from every card;
        // selectItem relies on this before marking the chosen one.
        binding.rlMaskView.removeAllViews();
        binding.rlMaskView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).binding.vSel.setVisibility(View.INVISIBLE);
        }
    }

    // 约束平移，使图片覆盖显示区域
    public static Matrix clampMatrix(AddServerEditActivity activity,Matrix matrix) {
        // Returns null when there is no usable bitmap, otherwise a corrected copy; the allowed
        // frame is where the current bitmap sits when centred in ivResult, and each corner mapped
        // through the matrix is pushed back so no edge comes inside that frame.
        Bitmap bitmap = activity.currentBitmap;
        Matrix clamped = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            clamped = new Matrix();
            clamped.set(matrix);
            int viewWidth = activity.binding.ivResult.getWidth();
            int viewHeight = activity.binding.ivResult.getHeight();
            int width = activity.currentBitmap.getWidth();
            int height = activity.currentBitmap.getHeight();
            float left = (viewWidth - width) / 2.0f;
            float top = (viewHeight - height) / 2.0f;
            float right = width + left;
            float bottom = height + top;
            float[] mappedTopLeft = new float[2];
            // Each corner is mapped through the already corrected copy, so later checks see
            // earlier shifts; at scale below 1 the image cannot reach both sides and the right and
            // bottom corrections, which run last, win.
            clamped.mapPoints(mappedTopLeft, new float[]{0.0f, 0.0f});
            // Example: view 1000 wide, bitmap 800 wide gives left 100 and right 900; a top-left
            // corner mapped to x = 150 is shifted by −50 back to 100.
            if (mappedTopLeft[0] > left) {
                clamped.postTranslate(left - mappedTopLeft[0], 0.0f);
            }
            if (mappedTopLeft[1] > top) {
                clamped.postTranslate(0.0f, top - mappedTopLeft[1]);
            }
            float[] topRight = new float[2];
            float[] mappedTopRight = new float[2];
            topRight[0] = (float) activity.currentBitmap.getWidth();
            topRight[1] = 0.0f;
            clamped.mapPoints(mappedTopRight, topRight);
            if (mappedTopRight[0] < right) {
                clamped.postTranslate(right - mappedTopRight[0], 0.0f);
            }
            if (mappedTopRight[1] > top) {
                clamped.postTranslate(0.0f, top - mappedTopRight[1]);
            }
            float[] bottomLeft = new float[2];
            float[] mappedBottomLeft = new float[2];
            bottomLeft[0] = 0.0f;
            bottomLeft[1] = (float) activity.currentBitmap.getHeight();
            clamped.mapPoints(mappedBottomLeft, bottomLeft);
            if (mappedBottomLeft[0] > left) {
                clamped.postTranslate(left - mappedBottomLeft[0], 0.0f);
            }
            if (mappedBottomLeft[1] < bottom) {
                clamped.postTranslate(0.0f, bottom - mappedBottomLeft[1]);
            }
            float[] bottomRight = new float[2];
            float[] mappedBottomRight = new float[2];
            bottomRight[0] = (float) activity.currentBitmap.getWidth();
            bottomRight[1] = (float) activity.currentBitmap.getHeight();
            clamped.mapPoints(mappedBottomRight, bottomRight);
            if (mappedBottomRight[0] < right) {
                clamped.postTranslate(right - mappedBottomRight[0], 0.0f);
            }
            if (mappedBottomRight[1] < bottom) {
                clamped.postTranslate(0.0f, bottom - mappedBottomRight[1]);
            }
        }
        return clamped;
    }

    public static void animateMatrix(AddServerEditActivity activity,Matrix from, Matrix to) {
        // Skipped while the screen is closing, so no animator runs against views being torn down.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            float[] center = {((float) activity.binding.rlCenter.getWidth()) / 2.0f, ((float) activity.binding.rlCenter.getHeight()) / 2.0f};
            float[] fromCenter = new float[2];
            float[] toCenter = new float[2];
            from.mapPoints(fromCenter, center);
            to.mapPoints(toCenter, center);
            float toCenterX = toCenter[0];
            float fromCenterX = fromCenter[0];
            float toCenterY = toCenter[1];
            float fromCenterY = fromCenter[1];
            // Runs a 0 to 1 fraction over 200 ms; MatrixAnimatorListener gets the nine start and
            // end values plus a reusable value array and Matrix, and MatrixAnimatorStateListener
            // is added for the animator's lifecycle events.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(200);
            float[] fromValues = new float[9];
            from.getValues(fromValues);
            float[] toValues = new float[9];
            to.getValues(toValues);
            Matrix animMatrix = new Matrix();
            float[] currentValues = new float[9];
            animator.addUpdateListener(
                new MatrixAnimatorListener(activity,currentValues,fromValues,toValues,animMatrix)
            );
            animator.addListener(
                new MatrixAnimatorStateListener(activity)
            );
            animator.start();
        }
    }
}
