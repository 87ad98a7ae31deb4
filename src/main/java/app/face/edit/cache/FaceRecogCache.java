/*
 * Process-wide store of cartoon tasks keyed by integer, kept in four main maps and four temporary
 * counterparts, plus two flags. clearPartial empties only the temporary maps and leaves the main
 * maps and both flags unchanged.
 */
package app.face.edit.cache;

import app.cartoon.task.CartoonTask;

import java.util.HashMap;
import java.util.Map;

public class FaceRecogCache {

    /**
     * Mutable static singleton; the maps are plain HashMaps with no locking.
     */
    public static FaceRecogCache INSTANCE = new FaceRecogCache();

    public Map<Integer, CartoonTask> primaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> secondaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> tertiaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> quaternaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> tempPrimaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> tempSecondaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> tempTertiaryTasks = new HashMap<>();
    public Map<Integer, CartoonTask> tempQuaternaryTasks = new HashMap<>();

    public boolean enabled = true;

    public boolean dirty = false;

    public void clearPartial() {
        tempPrimaryTasks.clear();
        tempSecondaryTasks.clear();
        tempTertiaryTasks.clear();
        tempQuaternaryTasks.clear();
    }
}
