/*
 * Receives the ImmersiveParams after a strategy has applied immersive mode.
 */
package ui.immersive.base;

public interface ImmersiveCallback {

    void onImmersiveApplied(ImmersiveParams params);

}
