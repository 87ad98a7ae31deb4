/*
 * Two-step listener: progress updates while the download runs, then one final result with its
 * code.
 */
package prilaren.com.pack.bean;

/**
 * The result of a picture effect: the result (null on failure) with a code (0 done, -1 failed),
 * and the progress of its download (0 to 1) before that.
 */
public interface FilterCallback<T> {

    void onCallback(T result, int code);

    void onProgress(float progress);
}
