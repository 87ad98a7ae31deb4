/*
 * Contract for media that writes itself to a Bundle, reads itself back, and validates itself.
 */
package app.openapi.request;

import android.os.Bundle;

public interface RequestPayload {
    void serialize(Bundle bundle);

    void unserialize(Bundle bundle);

    boolean checkArgs();
}
