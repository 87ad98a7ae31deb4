/*
 * Carries the ids the server gave to stored automatic replies.
 */
package com.prilaren.feedback.http.response;

import java.util.List;

/** The server ids of automatic replies that were stored, in the order sent. */
public class AutoMsgSendResponse {
    public List<Long> msgIds;
}
