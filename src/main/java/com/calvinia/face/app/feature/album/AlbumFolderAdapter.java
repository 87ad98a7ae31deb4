/*
 * Shows local album folders as a RecyclerView list and keeps one of them marked as selected.
 * onCreateViewHolder builds each row through inflateViewHolder, onBindViewHolder passes the folder
 * at that position to FolderViewHolder.bind, and a tap on a row goes to onFolderClick. The
 * selection is the inherited pendingItem and is compared by reference. A tap therefore moves the
 * tag from the old row to the new one and then reports the folder to the inherited itemListener.
 */
package com.calvinia.face.app.feature.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ItemAlbumFolderBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;

import java.util.ArrayList;

public class AlbumFolderAdapter extends BaseAdapter<LocalAlbumFolder> {

    public AlbumFolderAdapter(Context context) {
        super(new ArrayList<>());
    }

    @NonNull
    public AlbumFolderAdapter.FolderViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder, parent, false);
        int id = R.id.cv_thumbnail;
        CardView cardView = view.findViewById(R.id.cv_thumbnail);
        if (cardView != null) {
            id = R.id.iv_select_tag;
            ImageView imageView = view.findViewById(R.id.iv_select_tag);
            if (imageView != null) {
                id = R.id.iv_thumbnail;
                ImageView imageView2 = view.findViewById(R.id.iv_thumbnail);
                if (imageView2 != null) {
                    id = R.id.tv_folder_name;
                    TextView textView = view.findViewById(R.id.tv_folder_name);
                    if (textView != null) {
                        id = R.id.tv_folder_num;
                        TextView textView2 = view.findViewById(R.id.tv_folder_num);
                        if (textView2 != null) {
                            ItemAlbumFolderBinding binding = new ItemAlbumFolderBinding((RelativeLayout) view, cardView, imageView, imageView2, textView, textView2);
                            return new FolderViewHolder(binding.rootView, binding);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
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

    public class FolderViewHolder extends BaseViewHolder {

        public ItemAlbumFolderBinding binding;

        public FolderViewHolder(@NonNull View itemView, ItemAlbumFolderBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Object item) {
            LocalAlbumFolder folder = (LocalAlbumFolder) item;
            if (null != folder.getFirstFileItem()) {
                Glide.with(itemView)
                        .load(folder.getFirstFileItem().getFilePath())
                        .centerCrop()
                        .into(binding.ivThumbnail);
            }
            binding.tvFolderName.setText(folder.getName());
            binding.tvFolderNum.setText(String.valueOf(folder.getImageNum()));
            binding.ivSelectTag.setVisibility(pendingItem == folder ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(v -> onFolderClick(folder, position, v));
        }

        /**
         * Tapping the folder that is already selected does nothing. Otherwise the old row's index
         * is looked up before pendingItem is replaced, and that row is rebound through
         * notifyItemChanged so its tag hides. This row's tag is shown directly, without a rebind.
         * When nothing was selected before, the index passed is -1.
         */
        public void onFolderClick(LocalAlbumFolder folder, int position, View view) {
            if (pendingItem == folder) {
                return;
            }

            int lastIndex = (null == items || null == pendingItem) ? -1 : items.indexOf(pendingItem);
            pendingItem = folder;
            binding.ivSelectTag.setVisibility(View.VISIBLE);

            notifyItemChanged(lastIndex);

            if (null != itemListener) {
                itemListener.onItemAction(position, folder);
            }
        }
    }
}
