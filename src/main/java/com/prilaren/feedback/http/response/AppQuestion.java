/*
 * Holds one question as parsed, with its extra data kept as a raw JSON tree.
 */
package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A question the user can pick in the chat: its id, its text, whether picking it invites the
 * "resolved?" question, and extra data such as supportRefund.
 */
public class AppQuestion {
    public String qid;
    public String content;
    public boolean inviteFlag;
    public JsonNode extend;

    public String getContent() {
        return content;
    }

    /** The named entry of the extra data, or null. */
    public JsonNode getDataFromExtend(String key) {
        // Also null when the key is missing or the extra data is not a JSON object.
        return extend == null ? null : extend.get(key);
    }
}
