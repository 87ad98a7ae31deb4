/*
 * Generic callback that receives a result and an integer error code.
 */
package prilaren.com.pack.bean;

public interface CartoonCallback<Result> {
    void onCallback(Result t, int errorCode);
}
