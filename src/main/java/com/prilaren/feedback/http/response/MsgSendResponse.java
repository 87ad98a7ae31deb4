/*
 * Carries the id the server assigned to one sent message.
 */
package com.prilaren.feedback.http.response;

/** The server id of a message that was stored. */
public class MsgSendResponse {
    public long msgId;
}
