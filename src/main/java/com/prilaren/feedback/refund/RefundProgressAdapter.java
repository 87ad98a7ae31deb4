/*
 * Binds each refund record into a list row showing the order number, a coloured status headline
 * from the first progress entry, a submit time from the last entry, and timeline rows for every
 * entry in between. The adapter keeps the context captured in onCreateViewHolder and the list in
 * dtoList, and the holder reads both during bindData. A holder must therefore be created before it
 * is bound, which RecyclerView's create-then-bind order provides. Timeline rows are built as
 * RefundProgressView objects, each handed the progressBar container and a running index.
 */
package com.prilaren.feedback.refund;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.refund.model.WechatRefundProgress;
import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import app.lib.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringIds;
import app.crash.LogCallback;
import app.refund.view.RefundProgressView;
import app.support.RefundItemCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RefundProgressAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent in onCreateViewHolder and used by every holder to look up strings and
     * build timeline rows.
     */
    public Context context;
    public List<WechatRefundProgressDto> dtoList;
    public LogCallback<WechatRefund> refundCallback;

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public final RefundProgressAdapter adapter = RefundProgressAdapter.this;
        public TextView orderNumView;
        public LinearLayout progressBar;
        public TextView checkStatusView;
        public TextView waitCheckTimeView;
        public TextView submitTimeView;
        public ImageView checkIcon;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(IdRes.tv_order_num);
            checkStatusView = itemView.findViewById(IdRes.tv_check_status);
            progressBar = itemView.findViewById(IdRes.ll_progress_bar);
            waitCheckTimeView = itemView.findViewById(IdRes.tv_wait_check_time);
            submitTimeView = itemView.findViewById(IdRes.tv_submit_time);
            checkIcon = itemView.findViewById(IdRes.iv_check);
        }

        /**
         * Null data leaves every view as the recycled holder last had it. A null refund skips only
         * the order number, and a null or empty progress list skips the headline, times and rows.
         */
        private void bindData(WechatRefundProgressDto data) {
            if (data != null) {
                WechatRefund refund = data.refund;
                if (refund != null) {
                    orderNumView.setText(refund.wxorderNum);
                }
                List<WechatRefundProgress> progressList = data.refundProgressList;
                if (progressList != null && !progressList.isEmpty()) {
                    // Removes children from the front until two remain, so the last two children
                    // of progressBar survive each rebind and children left from an earlier item on
                    // this recycled holder are dropped.
                    while (progressBar.getChildCount() > 2) {
                        progressBar.removeView(progressBar.getChildAt(0));
                    }
                    // Each new RefundProgressView takes the next value, so a waiting entry
                    // advances it by two and any other entry by one.
                    int lineViewIndex = 0;
                    for (int i = 0; i < progressList.size(); i++) {
                        WechatRefundProgress item = progressList.get(i);
                        if (item != null) {

                            // Only the first entry sets the headline: status 0 is waiting, 1 is
                            // success in green, and any other value is treated as a refusal.
                            if (i == 0) {
                                if (item.progressStatus == 0) {
                                    checkStatusView.setText(context.getString(StringIds.text_wait_check_title));
                                } else if (item.progressStatus == 1) {
                                    checkStatusView.setText(context.getString(StringIds.text_refund_suc));
                                    checkStatusView.setTextColor(Color.parseColor("#10CB4E"));
                                } else {
                                    String refuseText = context.getString(StringIds.text_refuse_refund);
                                    String shortText = item.shortText;
                                    if (TextUtils.isEmpty(shortText)) {
                                        checkStatusView.setText(refuseText);
                                        checkStatusView.setTextColor(Color.parseColor("#F92250"));
                                    } else {
                                        // Keeps only the text before the first underscore, so
                                        // "abc_def" shows as "abc"; text without an underscore is
                                        // shown whole.
                                        int index = shortText.indexOf("_");
                                        if (index != -1) {
                                            shortText = shortText.substring(0, index);
                                        }
                                        checkStatusView.setText(shortText);
                                        // The red refusal colour is used only when the trimmed
                                        // text equals the stock refusal string; any other custom
                                        // text is shown in gray.
                                        if (TextUtils.equals(shortText, refuseText)) {
                                            checkStatusView.setTextColor(Color.parseColor("#F92250"));
                                        } else {
                                            checkStatusView.setTextColor(Color.parseColor("#54576C"));
                                        }
                                    }
                                }
                            }

                            // 获取提交时间/检查时间
                            if (i == progressList.size() - 1) {
                                // The last entry supplies one timestamp for both time views, with
                                // gmtCreate taken as milliseconds since the epoch and formatted to
                                // the minute in the device's default time zone.
                                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String dateStr = dateTimeFormat.format(new Date(item.gmtCreate));
                                submitTimeView.setText(dateStr);
                                waitCheckTimeView.setText(dateStr);
                                // A single entry shows the "now" icon, and two or more show the
                                // "await" icon.
                                checkIcon.setImageResource(progressList.size() > 1 ?
                                        DrawableRes.feedback_icon_await : DrawableRes.feedback_icon_now);
                            } else {
                                // Only entries before the last become timeline rows, so a
                                // one-entry list shows just the headline and the time.
                                if (item.progressStatus == 0) {
                                    // 等待检查
                                    RefundProgressView lineView = new RefundProgressView(context, progressBar, lineViewIndex++);
                                    // A waiting entry makes two rows from the same item, and only
                                    // the first of the pair has its second argument true. The last
                                    // argument marks rows of the first entry, and only the first
                                    // of the pair can carry it.
                                    lineView.bindProgress(item, true, false, null,i==0);
                                    lineView = new RefundProgressView(context, progressBar, lineViewIndex++);
                                    lineView.bindProgress(item, false, false, null,false);
                                } else if (item.progressStatus == 1) {
                                    // 已处理
                                    RefundProgressView lineView = new RefundProgressView(context, progressBar, lineViewIndex++);
                                    lineView.bindProgress(item, false, false, null,i==0);
                                } else {
                                    // 处理失败
                                    RefundProgressView lineView = new RefundProgressView(context, progressBar, lineViewIndex++);
                                    // A failed entry gets a RefundItemCallback built from this
                                    // holder and the record's refund, and its third flag is true
                                    // only for the first entry.
                                    lineView.bindProgress(item, false, i==0, new RefundItemCallback(this, refund),i==0);

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Caches the parent's context on the adapter; bindData depends on it being set here.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes.adlib_view_item_refund_progress, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // dtoList.get is reached only for positions that getItemCount reported, which needs a
        // non-null list.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).bindData(dtoList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds nothing.
        return dtoList == null ? 0 : dtoList.size();
    }
}
