/*
 * Holds one automatic reply as parsed from the server.
 */
package com.prilaren.feedback.http.response;

import app.feedback.ui.FeedbackLauncher;

/**
 * An automatic reply of the chat in Chinese (cContent) and English (eContent), whether it answers
 * a picked question, and its extra data (supportRefund 1 shows the refund entry with it).
 */
public class AppAutoReply {
    public String cContent;
    public String eContent;
    public boolean isQuestionAutoReply;
    public boolean isReplyForQues;
    /**
     * Starts as an empty Extend, so supportRefund reads 0 until data sets it.
     */
    public Extend extendObj = new Extend();

    /** The text in the chat's language. */
    public String getReplyContent() {
        // Falls back to the English text when the language is not "zh" or the Chinese text is
        // missing; the result is null if eContent is null.
        return "zh".equals(FeedbackLauncher.language) && cContent != null ? cContent : eContent;
    }

    public static class Extend {
        public int supportRefund;
    }
}
