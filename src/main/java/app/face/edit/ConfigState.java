package app.face.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide shared state; the list starts empty and width and height start at zero.
 */
public class ConfigState {
    public static final ConfigState INSTANCE = new ConfigState();
    public List<Integer> items = new ArrayList<>();
    public int width;
    public int height;
    /** The style picked last on the cartoon style screen of the "+" flow. */
    public int selectedIndex;
}
