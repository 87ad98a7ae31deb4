/*
 * Holds the list behind a RecyclerView and selection fields for subclasses to use. Subclasses
 * create holders that extend BaseViewHolder, call bind on them, and report taps through
 * itemListener. Nothing here changes pendingItem or selectedIndex, so subclasses keep their
 * meaning.
 */
package com.calvinia.face.app.feature.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the items, the item chosen last (pendingItem) and its index,
 * and a listener for item actions; holders bind one item at a position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items;
    public T pendingItem;
    /**
     * -1 means nothing is selected.
     */
    public int selectedIndex = -1;
    public OnItemActionListener<T> itemListener;

    public BaseAdapter() {
        this(new ArrayList<>());
    }

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /** An action on an item, such as a tap: its position and the item. */
    public interface OnItemActionListener<T> {
        void onItemAction(int position, T item);
    }

    /** A holder of one row; D is the type its bind takes (Object where the holder casts). */
    public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, D item);
    }
}
