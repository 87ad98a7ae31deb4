/*
 * Bundles the three lists of automatic-reply data fetched for the chat.
 */
package com.prilaren.feedback.http.response;

import java.util.List;

/**
 * The chat's automatic replies, the questions the user can pick, and the replies by question.
 */
public class AutoReplyResponse {
    public List<AppAutoReply> autoReplys;
    public List<AppQuestion> questions;
    public List<AppQuesTypeReply> appQuesTypeReplies;

    /**
     * A null list and an empty list both count as none, here and in questionTypeRepliesIsNull.
     */
    public boolean autoReplaysIsNull() {
        return autoReplys == null || autoReplys.isEmpty();
    }

    public boolean questionTypeRepliesIsNull() {
        return appQuesTypeReplies == null || appQuesTypeReplies.isEmpty();
    }
}
