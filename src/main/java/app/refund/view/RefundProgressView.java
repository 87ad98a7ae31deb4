/*
 * Renders one entry of a refund progress timeline: the constructor inflates a row and inserts it
 * at a given index of the parent, and bindProgress fills it from a WechatRefundProgress record.
 * The timestamp is always set, while icon, title, body and retry button depend on showMark,
 * noRetry and the status code. For a refusal with a short text, the body is parsed from a small
 * markup of line breaks, bold pairs, six-character colour pairs and bold-colour pairs into styled
 * text. MarkupSpan records hold each match, SpanOrderComparator orders them, and safeSubstring
 * avoids index exceptions.
 */
package app.refund.view;

import app.talk.callback.ActionCallback;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.feedback.refund.model.WechatRefundProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lib.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringIds;

public class RefundProgressView {

    public View itemView;
    public ImageView statusIcon;
    public TextView timeText;
    public TextView titleText;
    public TextView contentText;
    public TextView refundButton;
    public Context context;

    public RefundProgressView(Context context, ViewGroup parentView, int index) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(LayoutRes.adlib_view_progress_bar_item, parentView, false);
        // The index goes straight to addView, so rows can be inserted at a chosen position; a
        // negative index appends.
        parentView.addView(itemView, index);

        statusIcon = (ImageView) itemView.findViewById(IdRes.iv_status);
        titleText = (TextView) itemView.findViewById(IdRes.tv_title);
        contentText = (TextView) itemView.findViewById(IdRes.tv_content);
        refundButton = (TextView) itemView.findViewById(IdRes.tv_refund_again);
        timeText = (TextView) itemView.findViewById(IdRes.tv_time);
    }

    public void bindProgress(WechatRefundProgress progress, boolean showMark, boolean showButton,
                             final ActionCallback listener, boolean noRetry) {
        // gmtCreate is read as epoch milliseconds and formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(progress.gmtCreate));
        timeText.setText(time);

        // With showMark only the time and icon are set before returning, leaving title, body and
        // button as the layout or a previous bind left them.
        if (showMark) {
            statusIcon.setImageResource(noRetry ? DrawableRes.feedback_icon_now : DrawableRes.feedback_icon_await);
            return;
        }

        // Status 0 hides the body and status 1 sets title and body without touching the button;
        // any status other than 0, 1 or 2 changes only the time.
        if (progress.progressStatus == 0) {
            statusIcon.setImageResource(DrawableRes.feedback_icon_await);
            titleText.setText(context.getString(StringIds.text_submit_suc));
            contentText.setVisibility(View.GONE);
        } else if (progress.progressStatus == 1) {
            statusIcon.setImageResource(noRetry ? DrawableRes.feedback_icon_refund : DrawableRes.feedback_icon_await);
            titleText.setText(context.getString(StringIds.text_refund_success));
            contentText.setText(context.getString(StringIds.content_refund_suc));
        } else if (progress.progressStatus == 2) {
            String str = context.getString(StringIds.text_refuse_refund);
            String shortText = progress.shortText;
            // Without a short text only the refusal icon and title are set; body parsing and the
            // retry button below need a non-empty shortText.
            if (TextUtils.isEmpty(shortText)) {
                statusIcon.setImageResource(noRetry ? DrawableRes.feedback_icon_refuse : DrawableRes.feedback_icon_refuse_pass);
                titleText.setText(str);
            } else {
                // Only the part before the first underscore is compared with the localized refusal
                // string, so a short text of X_more compares X. A match keeps the refusal title;
                // otherwise a generic failure title and the refuse_pass icon are used whatever
                // noRetry is.
                int index = shortText.indexOf("_");
                String checkStr = index != -1 ? safeSubstring(shortText, 0, index) : shortText;
                boolean equals = TextUtils.equals(checkStr, str);

                if (equals) {
                    statusIcon.setImageResource(noRetry ? DrawableRes.feedback_icon_refuse : DrawableRes.feedback_icon_refuse_pass);
                    titleText.setText(str);
                } else {
                    statusIcon.setImageResource(DrawableRes.feedback_icon_refuse_pass);
                    titleText.setText(context.getString(StringIds.text_refund_failed));
                }

                String content = progress.detailText;

                ArrayList<MarkupSpan> spans = new ArrayList<>();
                // Line-break markers become newlines before matching, so every span start refers
                // to this converted string.
                content = content.replaceAll("<br/>", "\n");

                //分析"<b>文本<b/>"
                Pattern pattern = Pattern.compile("<b>.*?<b/>");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String matchStr = matcher.group();
                    // The inner text runs from the end of the 3-character opener to the start of
                    // the closer; the non-greedy pattern ends each match at the first closer.
                    String text = safeSubstring(matchStr, matchStr.indexOf("<b>") + 3, matchStr.indexOf("<b/>"));
                    spans.add(new MarkupSpan(matcher.start(), matchStr, text, 0, ""));
                }

                //分析"<#ffffff>文本<#ffffff/>"
                pattern = Pattern.compile("<#[0-9a-zA-Z]{6}>.*?<#[0-9a-zA-Z]{6}/>");
                matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String matchStr = matcher.group();
                    // Taking text up to the last colour opener stops it at the closing marker; the
                    // three patterns cannot claim the same markers because their openers differ.
                    String text = safeSubstring(matchStr, matchStr.indexOf(">") + 1, matchStr.lastIndexOf("<#"));
                    // Characters 1 to 8 give the hash sign plus six characters, the form
                    // Color.parseColor reads.
                    String color = safeSubstring(matchStr, 1, 1 + 7);
                    spans.add(new MarkupSpan(matcher.start(), matchStr, text, 1, color));
                }

                //分析"<b#ffffff>文本<b#ffffff/>"
                pattern = Pattern.compile("<b#[0-9a-zA-Z]{6}>.*?<b#[0-9a-zA-Z]{6}/>");
                matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String matchStr = matcher.group();
                    String text = safeSubstring(matchStr, matchStr.indexOf(">") + 1, matchStr.lastIndexOf("<b#"));
                    // Offset 2 skips the leading bold letter, so the colour is again the hash sign
                    // plus six characters.
                    String color = safeSubstring(matchStr, 2, 2 + 7);
                    spans.add(new MarkupSpan(matcher.start(), matchStr, text, 2, color));
                }

                // Sorting by start is required before the offset pass below, which shifts each
                // span by the marker length removed before it and only holds left to right.
                Collections.sort(spans, new SpanOrderComparator(this));

                int diff = 0;
                for (MarkupSpan span : spans) {
                    // With quoted pattern and replacement this swaps the first literal occurrence
                    // of the raw markup; earlier identical spans were already replaced, so it hits
                    // this span's own occurrence.
                    content = content.replaceFirst(Pattern.quote(span.raw), Matcher.quoteReplacement(span.text));
                    // Example: a bold pair around Hi at 0, then four characters, then a colour
                    // pair around Yo at 13. The bold span keeps 0 and diff becomes 7; the colour
                    // span moves to 6, where Yo sits in the stripped text, and diff becomes 26.
                    span.start -= diff;
                    if (span.type == 0) {
                        //改:"<b>文本<b/>"替:"文本", 偏移-7
                        diff += 7;
                    } else if (span.type == 1) {
                        //改:"<#ffffff>文本<#ffffff/>"替:"文本", 偏移-19
                        diff += 19;
                    } else if (span.type == 2) {
                        //改:"<b#ffffff>文本<b#ffffff/>"替:"文本", 偏移-21
                        diff += 21;
                    }
                }
                // Each style covers text.length characters from the adjusted start;
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either
                // edge.
                SpannableString ss = new SpannableString(content);
                for (MarkupSpan span : spans) {
                    if (span.type == 0) {
                        ss.setSpan(new StyleSpan(Typeface.BOLD), span.start, span.start + span.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (span.type == 1) {
                        int color = Color.BLACK;
                        // Colour markers accept any letters, so parseColor can throw for non-hex
                        // values; the span then falls back to black instead of failing the bind.
                        try {
                            color = Color.parseColor(span.color);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ss.setSpan(new ForegroundColorSpan(color), span.start, span.start + span.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (span.type == 2) {
                        ss.setSpan(new StyleSpan(Typeface.BOLD), span.start, span.start + span.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int color = Color.BLACK;
                        try {
                            color = Color.parseColor(span.color);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ss.setSpan(new ForegroundColorSpan(color), span.start, span.start + span.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                contentText.setText(ss);

                // The retry button is shown or hidden only on this path; its click calls
                // onComplete, and nothing happens when listener is null.
                refundButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
                refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onComplete();
                    }
                });
            }
        }
    }

    /**
     * One markup match: start is its offset, later shifted to the offset in the stripped text; raw
     * is the whole match used for replacement; type 0 is bold, 1 colour, 2 bold and colour; color
     * is empty for bold.
     */
    public static class MarkupSpan {
        public int start;
        public String raw;

        public int type;
        public String text;
        public String color;

        public MarkupSpan(int start, String raw, String text, int type, String color) {
            this.start = start;
            this.raw = raw;
            this.text = text;
            this.type = type;
            this.color = color;
        }
    }

    /**
     * Returns an empty string for null or empty input and the whole input for an invalid range
     * instead of throwing; for example abc with 2 and 1 returns abc.
     */
    public final String safeSubstring(String origin, int startOffset, int endOffset) {
        if (TextUtils.isEmpty(origin)) return "";

        if (startOffset < 0 || endOffset > origin.length() || startOffset > endOffset) {
            return origin;
        }

        return origin.substring(startOffset, endOffset);
    }

}
