/*
 * Carries the server's count of refund updates the user has not seen.
 */
package com.prilaren.feedback.http.response;

/** How many refund updates the user has not seen. */
public class UnreadResponse {
    public int unreadCount;
}
