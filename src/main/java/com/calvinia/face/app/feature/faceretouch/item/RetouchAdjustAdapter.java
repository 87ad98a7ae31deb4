/*
 * Binds a list of RetouchAdjust items to rows, each showing a label and a FaceRetouchValueView.
 * Selection is one item tracked by reference. A click asks the listener, which is cast to
 * RetouchAdjustSelector, whether to select the item, then rebinds the old and new rows. When a row
 * is bound as selected, it registers itself as the activity's retouchHelper so that later values
 * reach its ring. Any listener must therefore be a RetouchAdjustSelector, or the casts throw.
 */
package com.calvinia.face.app.feature.faceretouch.item;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ItemRetouchAdjustBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;

import app.retouch.ui.RetouchAdjustSelector;
import app.retouch.ui.model.ValueSetter;
import app.util.ScreenUtils;

import java.util.List;

public class RetouchAdjustAdapter extends BaseAdapter {

    public OnAdjustSelectListener listener;
    /**
     * Compared with ==, so an equal-looking copy of an item does not count as selected.
     */
    public RetouchAdjust selectedAdjust;
    public final int itemMargin = ScreenUtils.dpToPx(6);

    public RetouchAdjustAdapter(List<RetouchAdjust> items) {
        super(items);
    }

    public interface OnAdjustSelectListener {
        /**
         * Returning true makes the item the adapter's selection; returning false clears it.
         */
        boolean onAdjustSelected(int index, RetouchAdjust item, ValueSetter helper);
    }

    @NonNull
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        return new AdjustViewHolder(ItemRetouchAdjustBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    public class AdjustViewHolder extends BaseViewHolder implements ValueSetter {
        public final ItemRetouchAdjustBinding binding;

        public AdjustViewHolder(@NonNull ItemRetouchAdjustBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final int position, Object data) {
            final RetouchAdjust item = (RetouchAdjust) data;

            binding.labelText.setSelected(true);
            binding.labelText.setText(item.getDisplayName());
            boolean selected = selectedAdjust == item;
            // Ids 1 to 10 each map to their own icon, and any other id passes 0.
            binding.valueView.setCenterIcon(item.getId() == 1 ? R.drawable.edit_icon_smooth_sel : item.getId() == 2 ? R.drawable.edit_icon_acne_sel :
                    item.getId() == 3 ? R.drawable.edit_icon_even_sel : item.getId() == 4 ? R.drawable.edit_icon_texture_sel :
                            item.getId() == 5 ? R.drawable.edit_icon_eyebag_sel : item.getId() == 6 ? R.drawable.edit_icon_nasolabial_nor :
                                    item.getId() == 7 ? R.drawable.edit_icon_teeth_sel : item.getId() == 8 ? R.drawable.edit_icon_eyes_sel :
                                            item.getId() == 9 ? R.drawable.edit_icon_matte_sel : item.getId() == 10 ? R.drawable.edit_icon_highlight_sel : 0);
            binding.valueView.setSelected(selected);
            // The last selected row to be bound becomes the helper that slider values are sent to.
            if (selected && listener != null) {
                ((RetouchAdjustSelector) listener).activity.retouchHelper = this;
            }
            binding.valueView.setValue(item.getVal());

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Clicks are ignored while the slider is not idle.
                    if(((RetouchAdjustSelector) listener).isSliderIdle()) {
                        // position is the one captured at bind time.
                        boolean handled = ((RetouchAdjustSelector) listener).onAdjustSelected(position, item, binding.valueView);
                        RetouchAdjust previous = selectedAdjust;
                        // A click the listener does not handle clears the selection.
                        selectedAdjust = handled ? item : null;
                        if (handled) {
                            if (previous != null && previous != item) {
                                // RetouchAdjust does not override equals, so indexOf finds the
                                // previous item by identity; -1 means it has left the list.
                                int previousIndex = items.indexOf(previous);
                                if (previousIndex >= 0) {
                                    notifyItemChanged(previousIndex);
                                }
                            }
                            notifyItemChanged(position);
                        }
                    }
                }
            });

            // Only the outer edges get a margin; with five items, position 0 gets the left margin
            // and position 4 the right, and a single item gets both.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = position == 0 ? itemMargin : 0;
            params.rightMargin = position == getItemCount() - 1 ? itemMargin : 0;
            itemView.setLayoutParams(params);
        }

        @Override
        public void setValue(float value) {
            // Lets the activity push slider values straight to this row's ring.
            binding.valueView.setValue(value);
        }
    }
}
