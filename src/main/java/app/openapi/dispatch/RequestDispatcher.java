/*
 * Turns type 3 bundles into ShareRequest objects for router.handleRequest once checkArgs passes,
 * and type 4 bundles into ShareResponse objects for router.sendResponse. Any other type returns
 * false without touching the router.
 */
package app.openapi.dispatch;

import android.os.Bundle;

import app.openapi.callback.MessageDispatcher;
import app.openapi.callback.MessageRouter;

public class RequestDispatcher implements MessageDispatcher {

	@Override
	public boolean dispatch(int type, Bundle extra, MessageRouter router) {
		if (type == 3) {
			ShareRequest request = new ShareRequest(extra);
			if (!request.checkArgs()) {
				return false;
			}
			router.handleRequest(request);
			return true;
		} else if (type == 4) {
			router.sendResponse(new ShareResponse(extra));
			return true;
		}
		return false;
	}
}
