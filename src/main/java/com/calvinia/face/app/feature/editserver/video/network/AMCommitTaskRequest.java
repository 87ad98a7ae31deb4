/*
 * Carries three public request fields and has no logic of its own.
 */
package com.calvinia.face.app.feature.editserver.video.network;

public class AMCommitTaskRequest {
    public int pf;

    public String src;

    public String locale;
}
