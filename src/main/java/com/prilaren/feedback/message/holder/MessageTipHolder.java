/*
 * Shows a tip message by putting its content into a single TextView, after the base class has
 * stored the message and hidden the time label.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.message.Message;

import app.res.IdRes;

public class MessageTipHolder extends MessageHolder {

    public TextView tv;

    public MessageTipHolder(View itemView) {
        super(itemView);
        tv = itemView.findViewById(IdRes.text_view);
    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);
        tv.setText(message.getContent());
    }
}
