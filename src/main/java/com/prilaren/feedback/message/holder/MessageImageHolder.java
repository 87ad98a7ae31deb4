/*
 * Holds an image message shown inside a bubble mask frame, looking up the image view and the frame
 * in the row layout. setMaskSize gives the frame the ratio field and then copies the frame's width
 * and height onto the image, so ratio must be set before it runs.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.view.BubbleMaskFrame;

import app.res.IdRes;

public class MessageImageHolder extends MessageHolder {

    public ImageView contentImageView;
    public BubbleMaskFrame maskFrame;

    public String bigUrl;
    public String url;
    public double ratio;

    public MessageImageHolder(View itemView) {
        super(itemView);
        contentImageView = itemView.findViewById(IdRes.chat_item_image);
        maskFrame = itemView.findViewById(IdRes.chat_item_bubble_frame);
        contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 指定宽度高度比
     */
    private void setMaskSize() {
        // The frame's width and height are read straight after setRatio, so the image takes the
        // size the frame holds once the ratio is applied.
        maskFrame.setRatio(ratio);
        ViewGroup.LayoutParams lp = contentImageView.getLayoutParams();
        lp.width = maskFrame.width;
        lp.height = maskFrame.height;
        contentImageView.setLayoutParams(lp);
    }

    @Override
    public void resetWithData(Message message) {
        super.resetWithData(message);
    }
}
