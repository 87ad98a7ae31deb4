/*
 * Wraps the upload and commit calls of the processing server's client in a singleton and relays
 * each listener's success or error to the caller's own callback unchanged. A caller uploads first
 * and then commits. The commit reads task.realPhoto.uploadUrl, so that field has to hold the
 * uploaded photo's URL before either commit method is called.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import app.server.CartoonServerApi;

/**
 * The age-change (morph) requests of the processing server: the photo is uploaded and a morph task
 * is committed for it, with the age to reach for an inference task; the listener hears of the
 * result's URL once the server has it. It goes through the processing server's client.
 */
public class ABServerManager {

    public interface UploadFileCallback {
        void uploadSuccess(String url);

        void onError();
    }

    public interface CommitTaskCallback {
        void commitSuccess(String url);

        void onError();
    }

    /** The style type of an age change. */
    public static final int MORPH_TYPE = -1;

    private static final ABServerManager INSTANCE = new ABServerManager();

    public static ABServerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback gets exactly what the server listener gets: the upload's URL, or an error with
     * no detail.
     */
    public void uploadImageFile(String path, UploadFileCallback callback) {
        CartoonServerApi.ServerHolder.INSTANCE.upload(path, new CartoonServerApi.UploadListener() {
            @Override
            public void uploadSuccess(String url) {
                callback.uploadSuccess(url);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    public void commitMorphTask(ABServerTask task, CommitTaskCallback callback) {
        // A plain morph is committed as an inference task whose parameter is 0, so both kinds take
        // the same path.
        commitMorphInferTask(task, 0, callback);
    }

    public void commitMorphInferTask(ABServerTask task, int inferParam, CommitTaskCallback callback) {
        // MORPH_TYPE goes where a cartoon style would go, and inferParam is passed through
        // unchanged.
        CartoonServerApi.ServerHolder.INSTANCE.commitWithMode(task.realPhoto.uploadUrl, MORPH_TYPE, inferParam,
                new CartoonServerApi.CommitListener() {
                    @Override
                    public void commitSuccess(String url) {
                        callback.commitSuccess(url);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
    }
}
