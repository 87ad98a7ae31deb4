/*
 * Shows one CartoonShowItem as a card whose name and preview image both depend on the mode
 * HomeCartoonHolder currently holds. Construction inflates the layout into this view and throws if
 * a required child is missing. bind fills the text, the pro badge and the Glide image, and
 * setSelected toggles the overlay.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.LayoutCartoonShowCardBinding;
import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.view.AppUITextView;

import app.data.HomeCartoonHolder;
import app.data.VipManager;

import com.bumptech.glide.Glide;

public class CartoonShowCardView extends RelativeLayout {
    public LayoutCartoonShowCardBinding binding;

    /**
     * Each lookup updates id first, so the exception names the first view that could not be found.
     */
    public CartoonShowCardView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cartoon_show_card, this);
        // 找不到必需的视图时抛出异常
        int id = R.id.cv_show;
        CardView targetCv = this.findViewById(R.id.cv_show);
        if (targetCv != null) {
            id = R.id.iv_pro;
            ImageView targetIv = this.findViewById(R.id.iv_pro);
            if (targetIv != null) {
                id = R.id.iv_show;
                RoundedImageView roundImageView = this.findViewById(R.id.iv_show);
                if (roundImageView != null) {
                    id = R.id.tv_name;
                    AppUITextView tv = (AppUITextView) this.findViewById(R.id.tv_name);
                    if (tv != null) {
                        id = R.id.v_sel;
                        View view = this.findViewById(R.id.v_sel);
                        if (view != null) {
                            this.binding = new LayoutCartoonShowCardBinding(this, targetCv, targetIv, roundImageView, tv, view);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void bind(CartoonShowItem item) {
        // The mode is read once per bind, so the name and the preview URL always come from the
        // same mode; a later mode change needs another bind.
        final int mode = HomeCartoonHolder.INSTANCE.mode;
        binding.titleText.setText(item.getShowName(mode));
        // Makes the badge visible for pro items (isPro equals 1) while the user is neither VIP nor
        // on trial.
        if (!VipManager.isVipOrTrial() && item.isPro == 1) {
            binding.imageBackground.setVisibility(VISIBLE);
        }
        // Loads the preview for the same mode into the thumbnail with Glide, bound to this view's
        // context.
        Glide.with(getContext())
                .load(item.getPreviewUrl(mode))
                .into(binding.thumbnailImage);
    }

    public void setModel(CartoonShowItem model) {
        bind(model);
    }

    /**
     * INVISIBLE when unselected keeps the card's layout from shifting; super.setSelected is not
     * called.
     */
    @Override
    public void setSelected(boolean selected) {
        binding.overlayView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
