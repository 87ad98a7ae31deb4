/*
 * Models one chat message that is both read from server JSON and saved locally through LitePal's
 * DataSupport. The static factories set the sender, the MessageType and the reply kind, and leave
 * createTime at the moment of creation. Option messages store their questions as JSON text, which
 * getQuestions reads back. Fields marked @JsonIgnore, and the computed getters, stay out of the
 * JSON, so Jackson does not write them as properties.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.feedback.http.response.AppQuestion;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import json.util.JsonUtils;

/**
 * A chat message of the feedback screen, as the server lists it and as the local store keeps
 * it: its id on the server, its text, who it is from (FROM_USER, FROM_SERVICE, FROM_AUTO, or
 * FROM_SYSTEM for the mark that a bout ended), how it shows, and the question it belongs to.
 */
public class Message extends DataSupport {

    public static final int FROM_USER = 0;
    public static final int FROM_SERVICE = 1;
    public static final int FROM_AUTO = 2;
    public static final int FROM_SYSTEM = 3;

    /** The kind of an automatic reply, sent with it as "msgType". */
    public enum ReplyType {
        REPLY_DEF, REPLY_QUES, REPLY_KEYWORD
    }

    public long msgId;
    public String content;
    public int msgFrom;
    /**
     * Set when the object is made; a value read from the server or the store replaces it.
     */
    public long createTime = System.currentTimeMillis();
    public MessageType type = MessageType.TEXT;
    public ReplyType msgTypeFlag = ReplyType.REPLY_DEF;
    public String qid;
    public boolean withRefund;
    @JsonIgnore
    public boolean showed;
    /** The options of an OPTION message, as JSON. */
    public String questionsJson;

    public static Message createUserTextMessage(String text) {
        Message message = new Message();
        message.content = text;
        message.msgFrom = FROM_USER;
        return message;
    }

    public static Message createAutoReplyTextMessage(String text) {
        // A plain reply: the default kind, with no refund entry.
        return createAutoReplyTextMessage(text, ReplyType.REPLY_DEF, false);
    }

    public static Message createAutoReplyTextMessage(String text, ReplyType replyType, boolean withRefund) {
        Message message = new Message();
        message.content = text;
        message.msgFrom = FROM_AUTO;
        message.msgTypeFlag = replyType;
        message.withRefund = withRefund;
        return message;
    }

    /** The "was your question resolved?" message. */
    public static Message createAskMessage() {
        Message message = new Message();
        message.msgFrom = FROM_AUTO;
        message.type = MessageType.ASK;
        return message;
    }

    public static Message createOptionMessage(List<AppQuestion> questions) {
        Message message = new Message();
        message.msgFrom = FROM_AUTO;
        message.type = MessageType.OPTION;
        // A null list is stored as "[]", so getQuestions then returns an empty list.
        message.questionsJson = JsonUtils.toJson(questions == null ? new ArrayList<AppQuestion>() : questions);
        return message;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    /** The "extend" of a sent message: the question it answers, as {"qid":"..."}, or "". */
    @JsonIgnore
    public String getRequestQidString() {
        // For example, qid "12" gives {"qid":"12"}; a null or empty qid gives "".
        return qid == null || qid.isEmpty() ? "" : "{\"qid\":\"" + qid + "\"}";
    }

    @JsonIgnore
    public List<AppQuestion> getQuestions() {
        List<AppQuestion> questions = null;
        try {
            if (questionsJson != null) {
                questions = JsonUtils.fromJsonType(questionsJson, new com.fasterxml.jackson.core.type.TypeReference<List<AppQuestion>>() {
                });
            }
        } catch (Exception ignored) {
        }
        // Never null: a missing or unreadable text gives a new empty list, and the parse error is
        // dropped.
        return questions == null ? new ArrayList<>() : questions;
    }

    /** Marks an automatic reply that answers the keywords of the user's message. */
    public void addKeywordFlag() {
        // Only the reply kind changes; the sender and the type stay as they were.
        msgTypeFlag = ReplyType.REPLY_KEYWORD;
    }

    @JsonIgnore
    public boolean isUserMessage() {
        return msgFrom == FROM_USER;
    }

    @JsonIgnore
    public boolean isAutoReply() {
        return msgFrom == FROM_AUTO;
    }

    @JsonIgnore
    public boolean isTalkBoutEnd() {
        return msgFrom == FROM_SYSTEM;
    }

    @JsonIgnore
    public boolean isAskType() {
        return type == MessageType.ASK;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isWithRefund() {
        return withRefund;
    }

    public void setWithRefund(boolean withRefund) {
        this.withRefund = withRefund;
    }
}
