/*
 * Binds a text message: it shows the content and offers a copy button when a message not written
 * by the user contains an email address. It shows a refund link only in the CN version, when the
 * message carries a refund and no copy button is shown. findEmail picks out the first address with
 * a regex; the copy button puts it on the clipboard and shows a toast, and the refund link calls
 * the callback given to setRefundCb. Listeners are attached again on every bind, so each one holds
 * the current message's values.
 */
package com.prilaren.feedback.message.holder;

import app.talk.callback.ActionCallback;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.feedback.message.Message;

import app.res.IdRes;
import app.res.StringIds;
import app.feedback.ui.FeedbackLauncher;
import app.feedback.ui.VersionType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageTextHolder extends MessageHolder {

    public RelativeLayout contentRl;
    public TextView contentTv;
    public LinearLayout copyEmailLl;
    public ActionCallback refundCb;

    public TextView tvRefund;

    public MessageTextHolder(View itemView) {
        super(itemView);
        contentRl = itemView.findViewById(IdRes.chat_item_layout_content);
        contentTv = itemView.findViewById(IdRes.chat_item_content_text);
        copyEmailLl = itemView.findViewById(IdRes.ll_copy);
        tvRefund = itemView.findViewById(IdRes.tv_refund);
    }

    @Override
    public void resetWithData(final Message message) {
        super.resetWithData(message);
        contentTv.setText(message.getContent());
        final String email = findEmail(message.getContent());
        // The copy row is hidden when no address was found or when the user wrote the message.
        if (TextUtils.isEmpty(email) || this.message.isUserMessage()) {
            copyEmailLl.setVisibility(View.GONE);
        } else {
            copyEmailLl.setVisibility(View.VISIBLE);
        }
        copyEmailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the address found at bind time, not one read again at click time.
                ClipData clip = ClipData.newPlainText("Label", email);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(itemView.getContext(), MessageTextHolder.this.itemView.getContext().getString(StringIds.copy_tip), Toast.LENGTH_SHORT).show();
            }
        });

        // Depends on the copy row's visibility set just above, so a message with both an address
        // and a refund shows only the copy row; tvRefund may be absent from the layout, hence the
        // null checks.
        if (message.isWithRefund() && tvRefund != null &&
                FeedbackLauncher.getInstance().versionType == VersionType.VERSION_CN && copyEmailLl.getVisibility() != View.VISIBLE) {
            tvRefund.setVisibility(View.VISIBLE);
        } else {
            if (tvRefund != null) {
                tvRefund.setVisibility(View.GONE);
            }
        }

        if (tvRefund != null) {
            tvRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The version is checked again at click time, and without a callback the click
                    // does nothing.
                    if (refundCb != null && FeedbackLauncher.getInstance().versionType == VersionType.VERSION_CN) {
                        refundCb.onComplete();
                    }
                }
            });
        }
    }

    /**
     * @param rawString 正则提取邮箱
     */
    public static String findEmail(String rawString) {
        // Null input returns null, which the caller handles through TextUtils.isEmpty.
        if (rawString == null) {
            return null;
        }
        // 查找的正则表达式
        String regex = "\\w+@\\w+\\.(com\\.cn)|\\w+@\\w+\\.(com|cn)";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(rawString);

        // Only the first match in the text is returned.
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    public void setRefundCb(ActionCallback refundCb) {
        this.refundCb = refundCb;
    }
}
