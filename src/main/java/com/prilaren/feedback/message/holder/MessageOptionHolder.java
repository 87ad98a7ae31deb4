/*
 * Shows an option message as a vertical list of AppQuestion rows in a nested RecyclerView. The
 * constructor builds one OptionAdapter that lasts as long as the holder. Each resetWithData pushes
 * the message's questions, the current question and the click listener into that adapter, then
 * refreshes it. setClickOptionListener and setCurAppQuestion only store values, so they take
 * effect on the next resetWithData.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.adapter.OptionAdapter;

import app.res.IdRes;

import java.util.ArrayList;
import java.util.List;

public class MessageOptionHolder extends MessageHolder {

    public OptionAdapter adapter;
    public RecyclerView optionsRv;
    public OptionAdapter.OptionClickListener listener;
    public AppQuestion curAppQuestion;

    public MessageOptionHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView(){
        optionsRv = itemView.findViewById(IdRes.rv_options);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        optionsRv.setLayoutManager(manager);
        adapter = new OptionAdapter();
        optionsRv.setAdapter(adapter);
    }


    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);
        // Reads this.message, which super.resetWithData has just set, and copies its questions so
        // the adapter holds its own list.
        List<AppQuestion> aq = new ArrayList<>(this.message.getQuestions());
        // The fields are replaced here and notifyDataSetChanged then refreshes the rows already
        // shown.
        adapter.questions = aq;
        adapter.selectedQuestion = curAppQuestion;
        adapter.listener = listener;
        adapter.notifyDataSetChanged();
    }

    public void setClickOptionListener(OptionAdapter.OptionClickListener listener) {
        this.listener = listener;
    }

    public void setCurAppQuestion(AppQuestion appQuestion) {
        this.curAppQuestion = appQuestion;
    }
}
