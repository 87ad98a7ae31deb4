/*
 * Base holder for chat message rows: it stores the bound Message for subclasses and hides the
 * optional time label. Subclasses call super.resetWithData first, so that this.message is set
 * before they use it.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.message.Message;

import app.res.IdRes;

public abstract class MessageHolder extends RecyclerView.ViewHolder {

    public TextView timeLabel;
    public Message message;

    public MessageHolder(View itemView) {
        super(itemView);
        timeLabel = itemView.findViewById(IdRes.time_label);
    }

    /**
     * 在上面填充数据
     */
    public void resetWithData(Message message) {
        this.message = message;
        // The time label may be absent from a layout; when it is present, binding hides it.
        if (timeLabel != null) {
            timeLabel.setVisibility(View.GONE);
        }
    }

}
