/*
 * Lists pictures to import in a RecyclerView, with the demo pictures of the current home item
 * placed ahead of the caller's files. loadItems builds the item list, inflateViewHolder creates
 * the rows, and PhotoViewHolder.bind sets the thumbnail, demo tag and magnifier for each item
 * type. A tap on a row is debounced and reported to the inherited itemListener. The magnifier
 * opens a full preview, and a demo picture that is not yet stored locally is downloaded first.
 */
package com.calvinia.face.app.feature.album;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ItemAlbumPhotoBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.SquareRelativeLayout;
import app.click.ClickDebouncer;
import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.download.DownloadHelper;
import app.album.listener.DemoDownloadListener;
import app.album.listener.PhotoDialogDismissListener;
import app.dialog.ImageDialog;
import app.dialog.ProgressDialog;

import app.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoAdapter extends BaseAdapter<FileItem> {

    public final Context context;

    public AlbumPhotoAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
    }

    @NonNull
    public BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo, parent, false);
        int id = R.id.iv_demo_tag;
        ImageView imageView = view.findViewById(R.id.iv_demo_tag);
        if (imageView != null) {
            id = R.id.iv_magnifier;
            ImageView imageView2 = view.findViewById(R.id.iv_magnifier);
            if (imageView2 != null) {
                id = R.id.iv_thumbnail;
                ImageView imageView3 = view.findViewById(R.id.iv_thumbnail);
                if (imageView3 != null) {
                    ItemAlbumPhotoBinding binding = new ItemAlbumPhotoBinding((SquareRelativeLayout) view, imageView, imageView2, imageView3);
                    return new PhotoViewHolder(binding.rootView, binding);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Clears the selection when the removed item was the selected one, so pendingItem does not
     * keep pointing at an item that is gone, then redraws every row.
     */
    public void removeItem(FileItem item) {
        if (null == items) {
            return;
        }
        items.remove(item);
        if (pendingItem == item) {
            pendingItem = null;
        }
        notifyDataSetChanged();
    }

    public void setItems(List<FileItem> list) {
        loadItems(list, true);
    }

    /**
     * Replaces items with a new list instead of changing the old one. It calls no notify method,
     * so the RecyclerView shows the new list only after the caller notifies it. With loadDemo
     * true, two demo entries and three files give five items: demos at 0 and 1, files at 2 to 4.
     */
    public void loadItems(List<FileItem> list, boolean loadDemo) {
        items = new ArrayList<>();
        if (loadDemo) {
            // Demo pictures of the current home item come first
            HomeToonItem toonItem = HomeCartoonHolder.INSTANCE.homeItem;
            if (toonItem != null && toonItem.demoList != null) {
                for (int i = 0; i < toonItem.demoList.size(); i++) {
                    items.add(new PictureDemoItem(
                            i,
                            toonItem.getDemoThumbUrl(i),
                            toonItem.getDemoUrl(i),
                            toonItem.getDemoLocalPath(i)));
                }
            }
        }
        // A null list leaves only the demo entries, or an empty list when there are none.
        if (list != null) {
            items.addAll(list);
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    public class PhotoViewHolder extends BaseViewHolder {
        public ItemAlbumPhotoBinding binding;

        public PhotoViewHolder(@NonNull View itemView, ItemAlbumPhotoBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Object data) {
            FileItem item = (FileItem) data;

            binding.ivMagnifier.setVisibility(View.GONE);
            binding.ivDemoTag.setVisibility(View.GONE);
            if (item.getType() == FileItem.MediaType.PICTURE_DEMO) {
                binding.ivDemoTag.setVisibility(View.VISIBLE);
                PictureDemoItem demoItem = (PictureDemoItem) item;
                Glide.with(itemView)
                        .load(demoItem.getDemoThumbnail())
                        .centerCrop()
                        .into(binding.ivThumbnail);
                binding.ivMagnifier.setVisibility(View.VISIBLE);
            } else {
                binding.ivMagnifier.setVisibility(View.VISIBLE);
                Glide.with(itemView)
                        .load(item.getFilePath())
                        .centerCrop()
                        .into(binding.ivThumbnail);
            }
            itemView.setOnClickListener(v -> {
                if (ClickDebouncer.isFastClick(itemView)) {
                    return;
                }
                if (null != itemListener) {
                    // CELEBS items report a position one lower than their adapter position; for
                    // example, a CELEBS row at 3 is reported as 2. Other types report their
                    // position unchanged.
                    int pos = item.getType() == FileItem.MediaType.CELEBS ? position - 1 : position;
                    itemListener.onItemAction(pos, item);
                }
            });

            if (item.getType() == FileItem.MediaType.CELEBS) {
                binding.ivMagnifier.setVisibility(View.GONE);
            }
            binding.ivMagnifier.setOnClickListener(v -> showPreview(item, v));
        }

        /**
         * A demo item is shown at once when its local file exists. Otherwise a cancellable
         * progress dialog opens and the download starts, with DemoDownloadListener given this
         * holder, the task id, the dialog, the context and the demo item. Items of any other type
         * are shown from their file path in a black-backed ImageDialog.
         */
        public void showPreview(FileItem item, View view) {
            if (item.getType() == FileItem.MediaType.PICTURE_DEMO) {
                PictureDemoItem demoItem = (PictureDemoItem) item;
                EventLogger.logEvent("导入页_demo", "1.0");
                String url = demoItem.getUrl();
                String path = demoItem.getDemoLocalPath();
                if (FileUtils.exists(path)) {
                    ImageDialog dialog = new ImageDialog(context);
                    dialog.setImagePath(demoItem.getFilePath());
                    dialog.backgroundColor = Color.BLACK;
                    dialog.show();
                } else {
                    Context context = itemView.getContext();
                    ProgressDialog dialog = new ProgressDialog(itemView.getContext());
                    dialog.message = context.getString(R.string.Downloading);
                    dialog.cancelText = context.getString(R.string.cancel);
                    dialog.dismissCallback = new PhotoDialogDismissListener(this);
                    dialog.show();
                    // The leading empty string makes this string concatenation rather than
                    // addition: a time of 123456 and a random part of 42 give the id 12345642. The
                    // random part ranges from 0 to 999.
                    String taskId = "" + System.currentTimeMillis() + ((int) (Math.random() * 1000));
                    DownloadHelper.getInstance().download(taskId, url, path, new DemoDownloadListener(this, taskId, dialog, context, demoItem));
                }
            } else {
                EventLogger.logEvent("导入页_点击预览", "1.0");
                ImageDialog dialog = new ImageDialog(context);
                dialog.setImagePath(item.getFilePath());
                dialog.backgroundColor = Color.BLACK;
                dialog.show();
            }
        }
    }

}
