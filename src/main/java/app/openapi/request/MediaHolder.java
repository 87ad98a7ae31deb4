/*
 * Holds the payload that ShareLauncher.share serializes into the outgoing bundle.
 */
package app.openapi.request;

public class MediaHolder {
    public RequestPayload payload;
}
