/*
 * Shows one HomeToonItem as a card with its name and a Glide-loaded icon. Unlike the other cards,
 * it inflates its layout as a separate child, adds that child itself and searches inside it. The
 * binding's root is therefore the inflated view, not this one, and setSelected always hides the
 * overlay.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.LayoutHomeShowCardBinding;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.AppUITextView;

import com.bumptech.glide.Glide;

public class HomeShowCardView extends RelativeLayout {
    public LayoutHomeShowCardBinding binding;

    public HomeShowCardView(Context context) {
        super(context, null);
        // With attachToRoot false the inflater returns the layout's own root, with layout params
        // generated from this view, and the view must then be added by hand.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_show_card, this, false);
        this.addView(inflate);

        // 找不到必需的视图时抛出异常
        int id = R.id.cv_show;
        CardView targetCv = inflate.findViewById(R.id.cv_show);
        if (targetCv != null) {
            id = R.id.iv_show;
            RoundedImageView roundImageView = inflate.findViewById(R.id.iv_show);
            if (roundImageView != null) {
                id = R.id.tv_name;
                AppUITextView tv = (AppUITextView) inflate.findViewById(R.id.tv_name);
                if (tv != null) {
                    id = R.id.v_sel;
                    View view = inflate.findViewById(R.id.v_sel);
                    if (view != null) {
                        // The cast needs the layout's root element to be a RelativeLayout; any
                        // other type throws ClassCastException here.
                        this.binding = new LayoutHomeShowCardBinding((RelativeLayout)inflate, targetCv, roundImageView, tv, view);
                        return;
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void bind(HomeToonItem item) {
        binding.titleText.setText(item.getShowName());
        // The image comes from getIconEditPath; Glide replaces any earlier request on the same
        // image view.
        Glide.with(getContext()).load(item.getIconEditPath()).into(binding.thumbnailImage);
    }

    public void setModel(HomeToonItem model) {
        bind(model);
    }

    /**
     * Ignores the argument and always hides the overlay, and super.setSelected is not called, so a
     * selected card looks the same as any other.
     */
    @Override
    public void setSelected(boolean selected) {
        binding.overlayView.setVisibility(GONE);
    }
}
