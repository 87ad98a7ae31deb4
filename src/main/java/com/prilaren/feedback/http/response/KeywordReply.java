/*
 * Carries one keyword-matched reply and the server id it is stored under.
 */
package com.prilaren.feedback.http.response;

/** A reply the server matched to keywords of the user's message, with its message id. */
public class KeywordReply {
    public long msgId;
    public String msg;
}
