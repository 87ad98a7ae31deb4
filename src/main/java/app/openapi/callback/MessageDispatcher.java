/*
 * Contract for handling the Bundle of one incoming message type through a router.
 */
package app.openapi.callback;

import android.os.Bundle;

public interface MessageDispatcher {
	
	boolean dispatch(int type, Bundle extra, MessageRouter router);
}
