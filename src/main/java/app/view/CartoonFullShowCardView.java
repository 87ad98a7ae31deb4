/*
 * Shows one ServerCartoonShowItem as a card with its name, a Glide-loaded preview with a loading
 * placeholder, a badge for pro items the user lacks access to, and a selection overlay. The
 * constructor inflates the layout into this view and throws if a required child is missing. bind,
 * or setModel, fills the card, and setSelected toggles the overlay.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.LayoutCartoonFullShowCardBinding;
import com.calvinia.face.app.view.AppUITextView;

import app.data.VipManager;

import com.bumptech.glide.Glide;

public class CartoonFullShowCardView extends RelativeLayout {
    public LayoutCartoonFullShowCardBinding binding;

    /**
     * Lookups run in a fixed order and id tracks the latest one, so the thrown message names the
     * first view that was not found.
     */
    public CartoonFullShowCardView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cartoon_full_show_card, this);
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
                            this.binding = new LayoutCartoonFullShowCardBinding(this, targetCv, targetIv, roundImageView, tv, view);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void bind(ServerCartoonShowItem item) {
        binding.tvName.setText(item.getShowName());
        // The badge shows only when isPro equals 1 and VipManager reports neither VIP nor trial;
        // both branches set the visibility, so a card bound again to another item never keeps an
        // old badge.
        if (item.isPro == 1 && !VipManager.isVipOrTrial()) {
            binding.ivPro.setVisibility(VISIBLE);
        } else {
            binding.ivPro.setVisibility(GONE);
        }
        // Glide ties the request to this view's context and shows the placeholder until the
        // preview arrives; a new load into the same image view replaces the earlier request.
        Glide.with(getContext())
                .load(item.getPreviewUrl())
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.edit_thumbnail_loading_image))
                .into(binding.ivShow);
    }

    /**
     * Delegates straight to bind.
     */
    public void setModel(ServerCartoonShowItem model) {
        bind(model);
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's layout space; super.setSelected is not
     * called, so only the overlay reflects the selection.
     */
    @Override
    public void setSelected(boolean selected) {
        binding.vSel.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
