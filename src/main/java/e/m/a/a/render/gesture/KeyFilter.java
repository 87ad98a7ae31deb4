/*
 * Three boolean queries about a key code: pressed, held and enabled.
 */
package e.m.a.a.render.gesture;

public interface KeyFilter {
    boolean isPressed(int keyCode);

    boolean isHeld(int keyCode);

    boolean isEnabledAt(int keyCode);
}
