/*
 * Carries four public request fields and has no logic of its own.
 */
package com.calvinia.face.app.feature.editserver.video.network;

public class AMCommitInferRequest {
    public int t1;

    public String src;

    public int pf;

    public String locale;
}
