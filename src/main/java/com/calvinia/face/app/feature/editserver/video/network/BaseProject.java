/*
 * Serializable base for projects keyed by a numeric id. Its path, save and share methods do
 * nothing here: getInfoPath returns null, and neither save nor share ever invokes the callback.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class BaseProject implements Serializable {
    public long id;

    @JsonIgnore
    public String getInfoPath(long itemID) {
        return null;
    }

    @JsonIgnore
    public void save(SaveCallback callback) {
    }

    @JsonIgnore
    public void share(SaveCallback callback) {
    }

    public interface SaveCallback {
        void onCallback(String path, Boolean code);
    }
}
