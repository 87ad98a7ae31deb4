/*
 * Concrete availability checker that adds nothing to the checks it inherits from
 * AppAvailabilityChecker.
 */
package app.openapi.client.launch;

import android.content.Context;

import app.openapi.request.AppAvailabilityChecker;

public class AwemeAvailabilityChecker extends AppAvailabilityChecker {

    public AwemeAvailabilityChecker(Context context) {
        super(context);
    }
}
