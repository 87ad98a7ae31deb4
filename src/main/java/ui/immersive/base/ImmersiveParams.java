/*
 * Has no fields; a fresh instance is handed to ImmersiveCallback.
 */
package ui.immersive.base;

public class ImmersiveParams {
}
