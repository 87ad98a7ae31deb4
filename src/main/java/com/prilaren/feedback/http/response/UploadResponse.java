/*
 * Carries the server location of one uploaded picture, as a string.
 */
package com.prilaren.feedback.http.response;

/** Where the server keeps an uploaded picture. */
public class UploadResponse {
    public String imgUrl;
}
