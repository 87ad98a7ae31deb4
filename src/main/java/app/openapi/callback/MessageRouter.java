/*
 * Callbacks that receive raw intents, parsed requests and parsed responses from dispatchers.
 */
package app.openapi.callback;

import android.content.Intent;

import app.openapi.message.ApiRequest;
import app.openapi.message.ApiResponse;

public interface MessageRouter {

	void handleIntent(Intent intent);

    void handleRequest(ApiRequest request);

    void sendResponse(ApiResponse response);
}
