/*
 * States a download is tagged with; ING marks one still in progress.
 */
package app.download;

public enum DownloadState {
    UNKNOWN,
    SUCCESS,
    FAIL,
    ING
}
