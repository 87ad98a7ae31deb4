/*
 * Wraps every feedback reply; data holds a second JSON text inside the envelope.
 */
package com.prilaren.feedback.http.response;

/** The feedback server's envelope: resultCode 0 for success, and the data as JSON text. */
public class HttpResponse {
    public int resultCode;
    public String data;
}
