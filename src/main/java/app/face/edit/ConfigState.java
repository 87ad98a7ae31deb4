package app.face.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide shared state; the list starts empty and width and height start at zero.
 */
public class ConfigState {
    public static final ConfigState INSTANCE = new ConfigState();
    public List<Integer> styleTypes = new ArrayList<>();
    /** How many styles the "+" editor has applied. */
    public int count;
    public int width;
    public int height;
    /** The style picked last on the cartoon style screen of the "+" flow. */
    public int selectedIndex;
}
