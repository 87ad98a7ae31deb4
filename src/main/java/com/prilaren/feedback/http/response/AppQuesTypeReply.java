/*
 * Pairs a question id with its reply in two languages.
 */
package com.prilaren.feedback.http.response;

/**
 * The automatic reply to one question, in Chinese and English.
 */
public class AppQuesTypeReply {
    public String quesId;
    public String cContent;
    public String eContent;

    public String getQuesId() {
        return quesId;
    }

    /** The reply in the language ("zh" or another). */
    public String getReplayContent(String language) {
        // No fallback here: "zh" returns cContent even when it is null.
        return "zh".equals(language) ? cContent : eContent;
    }
}
