/*
 * Inflates the activity_album_add layout and gathers its views into one object with final, typed
 * fields. The single inflate method looks up each view by id in a fixed order and stops at the
 * first one it cannot find, throwing an exception that names that id. Only when every lookup
 * succeeds does it call the constructor, which just copies the views into fields. Callers then
 * reach the views through the fields and the root through getRoot. Because inflation uses no
 * parent, the caller attaches the root itself.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.view.AlbumButtonLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Offers only the no-parent inflate as a factory, so every instance not built by calling the
 * constructor directly comes from the checked lookup chain.
 */
public final class ActivityAlbumAddBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AlbumButtonLayout btnFace;
    @NonNull
    public final AlbumButtonLayout btnRec;
    @NonNull
    public final AlbumButtonLayout btnRecent;
    @NonNull
    public final ConstraintLayout clLottie;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCamera;
    @NonNull
    public final ImageView ivNoRecent;
    @NonNull
    public final ConstraintLayout llAlbumButtons;
    @NonNull
    public final LottieAnimationView lottieImport;
    /**
     * SmartRefreshLayout is a third-party class; the layout must declare it, or a subclass, under
     * this id for the implicit cast to succeed.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RelativeLayout rlNoRecent;
    @NonNull
    public final RelativeLayout rlTopBar;
    /**
     * Like every field here, non-null once inflate returns.
     */
    @NonNull
    public final RecyclerView rvPhoto;
    @NonNull
    public final AppUITextView tvTitle;
    /**
     * Typed as plain View, so any view class under these ids satisfies the lookup.
     */
    @NonNull
    public final View viewMiddleLine;
    @NonNull
    public final View viewTouchMask;

    /**
     * Copies arguments into fields with no checks; inflate is the path that guarantees each one is
     * non-null, so calling the constructor directly carries no such guarantee.
     */
    public ActivityAlbumAddBinding(@NonNull RelativeLayout rootLayout, @NonNull AlbumButtonLayout btnFace,
                                    @NonNull AlbumButtonLayout btnRec, @NonNull AlbumButtonLayout btnRecent,
                                    @NonNull ConstraintLayout clLottie, @NonNull ImageView ivBack,
                                    @NonNull ImageView ivCamera, @NonNull ImageView ivNoRecent,
                                    @NonNull ConstraintLayout llAlbumButtons, @NonNull LottieAnimationView lottieImport,
                                    @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlNoRecent,
                                    @NonNull RelativeLayout rlTopBar, @NonNull RecyclerView rvPhoto,
                                    @NonNull AppUITextView tvTitle, @NonNull View viewMiddleLine,
                                    @NonNull View viewTouchMask) {
        this.rootLayout = rootLayout;
        this.btnFace = btnFace;
        this.btnRec = btnRec;
        this.btnRecent = btnRecent;
        this.clLottie = clLottie;
        this.ivBack = ivBack;
        this.ivCamera = ivCamera;
        this.ivNoRecent = ivNoRecent;
        this.llAlbumButtons = llAlbumButtons;
        this.lottieImport = lottieImport;
        this.refreshLayout = refreshLayout;
        this.rlNoRecent = rlNoRecent;
        this.rlTopBar = rlTopBar;
        this.rvPhoto = rvPhoto;
        this.tvTitle = tvTitle;
        this.viewMiddleLine = viewMiddleLine;
        this.viewTouchMask = viewTouchMask;
    }

    @NonNull
    public static ActivityAlbumAddBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no LayoutParams from a container, and the result comes
        // back unattached.
        View root = inflater.inflate(R.layout.activity_album_add, null, false);
        // missingId always holds the id about to be looked up, so when a lookup returns null the
        // exception below names that view. For example, if btn_face and btn_rec are found but
        // btn_recent is not, missingId is R.id.btn_recent when the chain falls through.
        int missingId = R.id.btn_face;
        AlbumButtonLayout btnFace = root.findViewById(R.id.btn_face);
        if (btnFace != null) {
            // Each assignment comes before its findViewById, which keeps missingId in step with
            // the failing lookup; moving an assignment below its lookup would report the previous
            // id.
            missingId = R.id.btn_rec;
            AlbumButtonLayout btnRec = root.findViewById(R.id.btn_rec);
            if (btnRec != null) {
                missingId = R.id.btn_recent;
                AlbumButtonLayout btnRecent = root.findViewById(R.id.btn_recent);
                if (btnRecent != null) {
                    missingId = R.id.cl_lottie;
                    ConstraintLayout clLottie = root.findViewById(R.id.cl_lottie);
                    if (clLottie != null) {
                        missingId = R.id.iv_back;
                        ImageView ivBack = root.findViewById(R.id.iv_back);
                        if (ivBack != null) {
                            missingId = R.id.iv_camera;
                            ImageView ivCamera = root.findViewById(R.id.iv_camera);
                            if (ivCamera != null) {
                                missingId = R.id.iv_no_recent;
                                ImageView ivNoRecent = root.findViewById(R.id.iv_no_recent);
                                if (ivNoRecent != null) {
                                    missingId = R.id.ll_album_buttons;
                                    ConstraintLayout llAlbumButtons = root.findViewById(R.id.ll_album_buttons);
                                    if (llAlbumButtons != null) {
                                        missingId = R.id.lottie_import;
                                        LottieAnimationView lottieImport = root.findViewById(R.id.lottie_import);
                                        if (lottieImport != null) {
                                            // This id is camelCase, unlike the others, and the R
                                            // field name must match it exactly or the code does
                                            // not compile.
                                            missingId = R.id.refreshLayout;
                                            SmartRefreshLayout refreshLayout = root.findViewById(R.id.refreshLayout);
                                            if (refreshLayout != null) {
                                                missingId = R.id.rl_no_recent;
                                                RelativeLayout rlNoRecent = root.findViewById(R.id.rl_no_recent);
                                                if (rlNoRecent != null) {
                                                    missingId = R.id.rl_top_bar;
                                                    RelativeLayout rlTopBar = root.findViewById(R.id.rl_top_bar);
                                                    if (rlTopBar != null) {
                                                        missingId = R.id.rv_photo;
                                                        RecyclerView rvPhoto = root.findViewById(R.id.rv_photo);
                                                        if (rvPhoto != null) {
                                                            missingId = R.id.tv_title;
                                                            AppUITextView tvTitle = root.findViewById(R.id.tv_title);
                                                            if (tvTitle != null) {
                                                                missingId = R.id.view_middle_line;
                                                                View viewMiddleLine = root.findViewById(R.id.view_middle_line);
                                                                if (viewMiddleLine != null) {
                                                                    missingId = R.id.view_touch_mask;
                                                                    View viewTouchMask = root.findViewById(R.id.view_touch_mask);
                                                                    if (viewTouchMask != null) {
                                                                        // Reached only when all sixteen lookups returned
                                                                        // non-null. The root itself is cast to
                                                                        // RelativeLayout without a check, so a different
                                                                        // root class throws ClassCastException here.
                                                                        return new ActivityAlbumAddBinding((RelativeLayout) root, btnFace,
                                                                                btnRec, btnRecent, clLottie, ivBack, ivCamera, ivNoRecent, llAlbumButtons,
                                                                                lottieImport, refreshLayout, rlNoRecent, rlTopBar, rvPhoto, tvTitle,
                                                                                viewMiddleLine, viewTouchMask);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName turns missingId into its
        // full name of package, type and entry, so the message identifies the absent view without
        // a bare number. The exception is unchecked, so callers are not forced to catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Returns the same root that inflate produced and cast.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
