/*
 * Binds background resource items into list cells. Each cell shows a Glide-loaded thumbnail for
 * types 0 to 3 or a solid color card for type 4, plus a pro badge, a selection mark and a download
 * overlay. Download state is stored on each BgResItem and resolved on demand by
 * updateDownloadState, moving from UNKNOWN to SUCCESS or FAIL. A tap either starts a download or
 * records the item as pendingItem and selectedPosition. It then refreshes the affected cells with
 * a non-empty payload, which sends them through the lighter partial bind in onBindViewHolder. The
 * clickable flag dims every cell and blocks taps while false.
 */
package com.calvinia.face.app.feature.editserver.bg;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ItemBgResListBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;

import app.data.VipManager;
import editserver.background.listener.BgResDownloadListener;
import app.util.FileUtils;
import app.util.UrlUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.effects.BgResManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

public class EditServerBackgroundAdapter extends BaseAdapter<BgResItem> {
    /**
     * Adapter position of the last available item that was tapped, kept so the next tap can
     * refresh the cell it leaves.
     */
    public int selectedPosition;
    /**
     * Starts false, so cells render at 0.3 alpha and onItemClick returns at once until the owner
     * sets it to true.
     */
    public boolean clickable;

    /**
     * Starts with an empty list; the owner assigns items afterwards and notifies the adapter.
     */
    public EditServerBackgroundAdapter(Context context) {
        super(new ArrayList<>());
    }

    /** Whether the item at the position is a pro one for this user; the free slot is never. */
    public static boolean showsProBadge(BgResItem item, int pos) {
        // An empty name moves the exempt index from 0 to 1. For example, a named item at position
        // 0 never shows the badge. An unnamed item at position 0 still shows it when pro is 1 and
        // the user has neither VIP nor trial.
        int freePosition = TextUtils.isEmpty(item.name) ? 1 : 0;
        return pos != freePosition && item.pro == 1 && !VipManager.isVipOrTrial();
    }

    @NonNull
    public BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        // The root is not attached here because RecyclerView attaches item views itself.
        return new ItemViewHolder(ItemBgResListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Inner class that reads the adapter's clickable, pendingItem and selectedPosition, so every
     * holder sees the same selection state.
     */
    public class ItemViewHolder extends BaseViewHolder {
        public BgResItem item;
        public ItemBgResListBinding binding;

        public ItemViewHolder(@NonNull ItemBgResListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int pos, Object object) {
            BgResItem item = (BgResItem) object;
            // A null item returns before any view is reset, so the cell keeps whatever its
            // previous binding showed.
            if (item == null) {
                return;
            }

            this.item = item;
            // Stays empty for type 4 and for a type 0 item with an empty name; an empty path later
            // loads the edit_icon_none drawable instead.
            String path = "";

            switch (item.bgType) {
                case 0: // 原图
                    if (!TextUtils.isEmpty(item.name)) {
                        // Presence is tested with the false form of the asset path and the image
                        // is loaded from the true form; when the asset is absent the thumbnail
                        // comes from a URL.
                        if (FileUtils.isAssetExists(CartoonGroup.getBackgroundThumbAssetPath(item.name, false))) {
                            path = CartoonGroup.getBackgroundThumbAssetPath(item.name, true);
                        } else {
                            path = CartoonGroup.getBackgroundThumbUrl(item.name);
                        }
                    }
                    break;
                case 1: // 渐变
                    // The item name is used as a file name under the bundled thumbnail folder,
                    // which Glide reads through the android_asset URI.
                    path = "file:///android_asset/aicutout/thumb/gradient/" + item.name;
                    break;
                case 2: // 图案
                    path = "file:///android_asset/aicutout/thumb/pattern/" + item.name;
                    break;
                case 3: // 纹理
                    path = "file:///android_asset/aicutout/thumb/texture/" + item.name;
                    break;
                case 4:
                    break;
            }

            // Both views stay in the layout as INVISIBLE rather than GONE, so swapping between
            // thumbnail and color card keeps the cell the same size.
            if (item.bgType != 4) {
                binding.cardView.setVisibility(View.INVISIBLE);
                binding.thumbnailImage.setVisibility(View.VISIBLE);
                binding.thumbnailImage.setBackgroundColor(0xffffff);
                if (TextUtils.isEmpty(path)) {
                    Glide.with(binding.thumbnailImage)
                            .load(R.drawable.edit_icon_none)
                            .into(binding.thumbnailImage);
                } else {
                    Glide.with(binding.thumbnailImage)
                            .load(path)
                            .into(binding.thumbnailImage);
                }
            } else {
                binding.thumbnailImage.setVisibility(View.INVISIBLE);
                binding.cardView.setVisibility(View.VISIBLE);
                // Drops the previous bitmap from the recycled thumbnail view while the card is
                // shown.
                binding.thumbnailImage.setImageBitmap(null);
                binding.cardView.setCardBackgroundColor(item.color);
            }

            // The same dimming is repeated in the partial bind path, because payload refreshes
            // skip this method.
            if (clickable) {
                binding.thumbnailImage.setAlpha(1f);
                binding.cardView.setAlpha(1f);
            } else {
                binding.thumbnailImage.setAlpha(0.3f);
                binding.cardView.setAlpha(0.3f);
            }

            binding.imageBackground.setVisibility(showsProBadge(item, pos) ? View.VISIBLE : View.INVISIBLE);


            // The mark is cleared first and then shown in one of several cases. With no
            // pendingItem, only position 0 is marked. Otherwise a cell is marked when it is the
            // same object, shares a name for non-color types, or shares a color value for type 4.
            // For example, two color items with equal color are both marked.
            binding.imageSelected.setVisibility(View.INVISIBLE);
            if (pendingItem == null) {
                if (pos == 0) {
                    binding.imageSelected.setVisibility(View.VISIBLE);
                }
            } else {
                if (pendingItem == item) {
                    binding.imageSelected.setVisibility(View.VISIBLE);
                } else if (item.bgType != 4 && ((BgResItem) pendingItem).name != null
                        && ((BgResItem) pendingItem).name.equals(item.name)) {
                    binding.imageSelected.setVisibility(View.VISIBLE);
                } else if (item.bgType == 4 && ((BgResItem) pendingItem).color == item.color) {
                    binding.imageSelected.setVisibility(View.VISIBLE);
                }
            }


            updateDownloadState(item);
            // The listener captures pos at bind time and is only replaced on a full bind, not on a
            // payload refresh.
            binding.getRoot().setOnClickListener(v -> onItemClick(item, pos, v));
        }

        public void onItemClick(BgResItem item, int position, View view) {
            if (!clickable) {
                return;
            }

            // Re-checking first turns UNKNOWN into SUCCESS or FAIL before the branches below read
            // it.
            updateDownloadState(item);
            if (item.downloadState == DownloadState.ING) {
                return;
            }

            // FAIL means the file must be fetched. Type 4 never reaches here because
            // updateDownloadState always marks it SUCCESS, and for an unmatched type url and local
            // stay empty.
            if (item.downloadState == DownloadState.FAIL) {
                //需要下载
                String url = "";
                String local = "";
                switch (item.bgType) {
                    case 0:
                        url = CartoonGroup.getBackgroundUrl(item.name);
                        local = CartoonGroup.getBackgroundLocalPath(item.name);
                        break;
                    case 1:
                        url = UrlUtils.resolveUrl("aicutout/gradient/" + item.name);
                        local = BgResManager.instance.getGradientPath(item);
                        break;
                    case 2:
                        url = UrlUtils.resolveUrl("aicutout/pattern/" + item.name);
                        local = BgResManager.instance.getPatternPath(item);
                        break;
                    case 3:
                        url = UrlUtils.resolveUrl("aicutout/texture/" + item.name);
                        local = BgResManager.instance.getTexturePath(item);
                        break;
                }
                // Setting ING before the download starts makes a second tap return early at the
                // ING check; the listener receives this holder and the item.
                item.downloadState = DownloadState.ING;
                updateDownloadState(item);
                DownloadHelper.getInstance().download(item.name, url, local, new BgResDownloadListener(this, item));
            } else {
                // Reached for SUCCESS, and the selection moves here before any listener runs.
                int lastSelected = selectedPosition;
                selectedPosition = position;
                pendingItem = item;

                // Position 0 is always refreshed because it shows the selection mark when
                // pendingItem is null. The non-empty payload takes the partial bind path.
                notifyItemChanged(0, new Object());
                // For example, moving from position 5 to 8 refreshes cells 0, 5 and 8; when a
                // position repeats, RecyclerView just rebinds it again.
                notifyItemChanged(lastSelected, new Object());
                notifyItemChanged(selectedPosition, new Object());

                // itemListener comes from the base adapter and is set by the owner.
                if (itemListener != null) {
                    itemListener.onItemAction(position, item);
                }
            }
        }

        /**
         * Static entry point that lets code holding only the holder update its overlay for an
         * item.
         */
        public static void refreshItem(ItemViewHolder holder, BgResItem item) {
            holder.updateDownloadState(item);
        }

        /**
         * Resolves the item's download state, storing it on the item, then shows the overlay to
         * match.
         */
        public final void updateDownloadState(BgResItem item) {
            if (item.bgType == 4) {
                item.downloadState = DownloadState.SUCCESS;
                binding.progressContainer.setVisibility(View.GONE);
                return;
            }

            boolean exist = false;
            // Only UNKNOWN is probed; SUCCESS, FAIL and ING are kept as they are, so a FAIL stays
            // until something resets the item to UNKNOWN.
            if (item.downloadState == DownloadState.UNKNOWN) {
                // A downloaded file only counts when its image bounds can be decoded
                switch (item.bgType) {
                    case 0:
                        // An empty name counts as present. A named item needs either the bundled
                        // asset or a local file, and that file is not decoded.
                        exist = TextUtils.isEmpty(item.name)
                                || FileUtils.isAssetExists(CartoonGroup.getBackgroundAssetPath(item.name, false))
                                || new File(CartoonGroup.getBackgroundLocalPath(item.name)).exists();
                        break;
                    case 1:
                        if (FileUtils.isAssetExistsInDir(item.name, "aicutout/gradient")) {
                            exist = true;
                        } else {
                            String path = BgResManager.instance.getGradientPath(item);
                            if (new File(path).exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inJustDecodeBounds set, only the header is read and no
                                // pixels are allocated; an unreadable file leaves outWidth
                                // non-positive.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                exist = options.outWidth > 0;
                            }
                        }
                        break;
                    case 2:
                        if (FileUtils.isAssetExistsInDir(item.name, "aicutout/pattern")) {
                            exist = true;
                        } else {
                            String path = BgResManager.instance.getPatternPath(item);
                            if (new File(path).exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                exist = options.outWidth > 0;
                            }
                        }
                        break;
                    case 3:
                        if (FileUtils.isAssetExistsInDir(item.name, "aicutout/texture")) {
                            exist = true;
                        } else {
                            String path = BgResManager.instance.getTexturePath(item);
                            if (new File(path).exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                exist = options.outWidth > 0;
                            }
                        }
                        break;
                    case 4:
                        exist = true;
                        break;
                }
                item.downloadState = exist ? DownloadState.SUCCESS : DownloadState.FAIL;
            }

            // SUCCESS hides the overlay. FAIL shows it with progressBar not selected, and ING
            // shows it with progressBar selected; any other state leaves the overlay as it was.
            if (item.downloadState == DownloadState.SUCCESS) {
                binding.progressContainer.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadState.FAIL) {
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.progressBar.setSelected(false);
            } else if (item.downloadState == DownloadState.ING) {
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.progressBar.setSelected(true);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseViewHolder) viewHolder).bind(position, items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. A non-empty one updates only alpha, selection
        // mark and overlay, without reloading the thumbnail or replacing the click listener.
        if (payloads.isEmpty()) {
            ((BaseViewHolder) viewHolder).bind(position, items.get(position));
        } else {
            BgResItem item = items.get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            if (item == null) {
                return;
            }

            if (clickable) {
                holder.binding.thumbnailImage.setAlpha(1f);
                holder.binding.cardView.setAlpha(1f);
            } else {
                holder.binding.thumbnailImage.setAlpha(0.3f);
                holder.binding.cardView.setAlpha(0.3f);
            }

            holder.binding.imageSelected.setVisibility(View.INVISIBLE);
            if (pendingItem == null) {
                if (position == 0) {
                    holder.binding.imageSelected.setVisibility(View.VISIBLE);
                }
            } else {
                if (pendingItem == item) {
                    holder.binding.imageSelected.setVisibility(View.VISIBLE);
                } else if (item.bgType != 4 && ((BgResItem) pendingItem).name != null
                        && ((BgResItem) pendingItem).name.equals(item.name)) {
                    holder.binding.imageSelected.setVisibility(View.VISIBLE);
                } else if (item.bgType == 4 && ((BgResItem) pendingItem).color == item.color) {
                    holder.binding.imageSelected.setVisibility(View.VISIBLE);
                }
            }

            holder.updateDownloadState(item);
        }
    }
}
