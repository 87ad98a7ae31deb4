/*
 * The order matters: MessageAdapter uses ordinals as view types, with TEXT as 0.
 */
package com.prilaren.feedback.message;

/**
 * How a chat message shows: a text bubble, a picture, a grey tip, the "resolved?" question, or
 * the list of question options.
 */
public enum MessageType {
    TEXT, IMAGE, TIP, ASK, OPTION
}
