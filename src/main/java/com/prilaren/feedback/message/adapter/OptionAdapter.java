/*
 * Supplies the rows of a RecyclerView of AppQuestion options. onCreateViewHolder inflates one row
 * layout and wraps it in an OptionViewHolder, and onBindViewHolder fills that holder's text and
 * click handler from the questions list. The owner assigns the public questions, selectedQuestion
 * and listener fields directly, then calls notifyDataSetChanged so the rows are rebuilt from the
 * new values.
 */
package com.prilaren.feedback.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;

import app.res.IdRes;
import app.res.LayoutRes;

import java.util.List;

/**
 * Backs the option list inside an option message; each row shows one AppQuestion's content and
 * routes its click through app.lib.feedback.message.option.OptionClickListener.
 */
public class OptionAdapter extends RecyclerView.Adapter {
    public List<AppQuestion> questions;
    public AppQuestion selectedQuestion = null;
    public OptionClickListener listener;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until questions has been assigned.
        return questions != null ? questions.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns OptionViewHolder instances.
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        AppQuestion aq = questions.get(position);
        viewHolder.contentTv.setText(aq.getContent());
        // A fresh click listener is attached on every bind, holding this holder and its question,
        // so a recycled row does not keep the previous question's handler.
        viewHolder.itemView.setOnClickListener(new app.lib.feedback.message.option.OptionClickListener(viewHolder, aq));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_option_question, parent, false);
        return new OptionViewHolder(view);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that holds only the row holder a way to reach the adapter and its fields.
         */
        public final OptionAdapter adapter = OptionAdapter.this;
        public TextView contentTv;

        public OptionViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(IdRes.tv_content);
        }
    }

    public interface OptionClickListener{

    }
}
