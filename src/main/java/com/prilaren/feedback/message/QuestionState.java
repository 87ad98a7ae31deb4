/*
 * Keeps one record of question progress in the local store through DataSupport. The picked
 * question is saved as JSON text and parsed again on every read, so each getQid call parses it
 * anew. The other fields are plain values that the chat code reads and writes through the getters
 * and setters.
 */
package com.prilaren.feedback.message;

import com.prilaren.feedback.http.response.AppQuestion;

import org.litepal.crud.DataSupport;

import json.util.JsonUtils;

/**
 * Where the user's current question stands, kept in the local store between visits: the
 * question picked (state 0), the bout of chat it started (1) or that it was resolved (2), the
 * index of the next auto reply, the newest server message already answered by a "resolved?"
 * question, the newest message of the bout, and when "resolved?" was asked (-1 never).
 */
public class QuestionState extends DataSupport {

    public int state;
    public String lastQuestionJson;
    public int lastReplyIndex;
    public long lastReplyMsgId;
    public long boutNewestMessageId;
    public long askResolveTime;

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSolved() {
        // Only state 2 counts as solved; 0 and 1 do not.
        return state == 2;
    }

    public AppQuestion getLastQuestion() {
        try {
            // Null when nothing is stored or the text cannot be read as an AppQuestion.
            return lastQuestionJson == null ? null : JsonUtils.fromJsonOrThrow(lastQuestionJson, AppQuestion.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLastQuestion(AppQuestion question) {
        // Passing null clears the stored question, so getQid then returns null.
        lastQuestionJson = question == null ? null : JsonUtils.toJson(question);
    }

    /** The id of the question picked last, or null. */
    public String getQid() {
        AppQuestion question = getLastQuestion();
        return question == null ? null : question.qid;
    }

    public int getLastReplyIndex() {
        return lastReplyIndex;
    }

    public void setLastReplyIndex(int index) {
        lastReplyIndex = index;
    }

    public long getLastReplyMsgId() {
        return lastReplyMsgId;
    }

    public void setLastReplyMsgId(long msgId) {
        lastReplyMsgId = msgId;
    }

    public long getBoutNewestMessageId() {
        return boutNewestMessageId;
    }

    public void setBoutNewestMessageId(long msgId) {
        boutNewestMessageId = msgId;
    }

    public long getAskResolveTime() {
        return askResolveTime;
    }

    public void setAskResolveTime(long time) {
        askResolveTime = time;
    }
}
