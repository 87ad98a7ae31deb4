/*
 * Shows a yes/no prompt message and reports the tapped answer through an AskClickListener. The
 * listener is read when a button is clicked, so setAskListenr may be called before or after
 * resetWithData.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.message.Message;

import app.res.IdRes;

public class MessageAskHolder extends MessageHolder {

    public TextView yesBtn;
    public TextView noBtn;
    public AskClickListener listener;

    public MessageAskHolder(View itemView) {
        super(itemView);
        yesBtn = itemView.findViewById(IdRes.tv_yes);
        noBtn = itemView.findViewById(IdRes.tv_no);
    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);
        // Both handlers are attached again on each bind, and each does nothing while the listener
        // is null.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(true);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(false);
            }
        });
    }

    public void setAskListenr(AskClickListener listener) {
        this.listener = listener;
    }

    public interface AskClickListener {
        /**
         * Receives true from the yes button and false from the no button.
         */
        void onClick(boolean yes);
    }

}
