/*
 * Turns the messages list into chat rows. getItemViewType maps each message to a view type, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder gives that holder the one
 * listener or question it needs before resetWithData fills it. The listener fields and
 * selectedQuestion are read at each bind, so a change shows on a row only after it is bound again.
 */
package com.prilaren.feedback.message.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.holder.MessageAskHolder;
import com.prilaren.feedback.message.holder.MessageHolder;
import com.prilaren.feedback.message.holder.MessageImageHolder;
import com.prilaren.feedback.message.holder.MessageOptionHolder;
import com.prilaren.feedback.message.holder.MessageTextHolder;
import com.prilaren.feedback.message.holder.MessageTipHolder;

import java.util.ArrayList;
import java.util.List;

import app.talk.callback.ActionCallback;

/**
 * The chat list: one row a message, a holder by its type (text, picture, tip, "resolved?",
 * options); the user's texts sit on the right, on light blue. The listeners reach the rows that need them.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

    /**
     * Lies outside MessageType's ordinals 0 to 4, so it cannot clash with them.
     */
    private static final int USER_TEXT = 100;

    /**
     * messageCount also copes with this list being set to null.
     */
    public List<Message> messages = new ArrayList<>();
    public MessageAskHolder.AskClickListener askResolveListener;
    public ActionCallback openRefundAction;
    public OptionAdapter.OptionClickListener optionClickListener;
    public AppQuestion selectedQuestion;

    public int messageCount() {
        return messages == null ? 0 : messages.size();
    }

    /** The position of the newest message, 0 for none. */
    public int lastIndex() {
        // Five messages give 4, and no messages also give 0.
        return Math.max(0, messageCount() - 1);
    }

    @Override
    public int getItemCount() {
        return messageCount();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        switch (message.getType()) {
            case IMAGE:
            case TIP:
            case ASK:
            case OPTION:
                return message.getType().ordinal();
            default:
                // Only TEXT messages split by sender: a user's text gives 100, any other text
                // gives 0, and a user's picture keeps the IMAGE type.
                return message.isUserMessage() ? USER_TEXT : message.getType().ordinal();
        }
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // User texts get their own type because their view is changed at creation. A recycled
        // holder of one kind therefore never shows a message of the other kind.
        if (viewType == USER_TEXT || viewType == 0) {
            View view = inflater.inflate(R.layout.chat_item_text, parent, false);
            if (viewType == USER_TEXT) {
                TextView content = view.findViewById(R.id.chat_item_content_text);
                content.setGravity(Gravity.END);
                content.setBackgroundColor(0xFFE3EEFF);
            }
            return new MessageTextHolder(view);
        }
        // Any other value is taken as a MessageType ordinal; OPTION falls to the default branch.
        switch (com.prilaren.feedback.message.MessageType.values()[viewType]) {
            case IMAGE:
                return new MessageImageHolder(inflater.inflate(R.layout.chat_item_image, parent, false));
            case TIP:
                return new MessageTipHolder(inflater.inflate(R.layout.chat_item_tip, parent, false));
            case ASK:
                return new MessageAskHolder(inflater.inflate(R.layout.chat_item_ask, parent, false));
            default:
                return new MessageOptionHolder(inflater.inflate(R.layout.chat_item_option, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        // A recycled holder may have served an older message, so its listener is set again on each
        // bind.
        if (holder instanceof MessageTextHolder) {
            ((MessageTextHolder) holder).setRefundCb(openRefundAction);
        } else if (holder instanceof MessageAskHolder) {
            ((MessageAskHolder) holder).listener = askResolveListener;
        } else if (holder instanceof MessageOptionHolder) {
            ((MessageOptionHolder) holder).setClickOptionListener(optionClickListener);
            ((MessageOptionHolder) holder).setCurAppQuestion(selectedQuestion);
        }
        holder.resetWithData(messages.get(position));
    }
}
