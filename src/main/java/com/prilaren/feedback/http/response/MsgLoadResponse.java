/*
 * Carries one page of messages; when eof is true, no older page remains.
 */
package com.prilaren.feedback.http.response;

import com.prilaren.feedback.message.Message;

import java.util.List;

/** A page of chat messages, newest first, and whether it reached the oldest (eof). */
public class MsgLoadResponse {
    public List<Message> msgs;
    public boolean eof;
}
