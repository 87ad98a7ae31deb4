/*
 * Process-wide holder of activity references, kept weak so that listed activities can still be
 * garbage collected.
 */
package app.permission;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityStack {

    public static final ActivityStack instance = new ActivityStack();

    // activity栈，存放弱引用以防抛弃后还占内存
    public final List<WeakReference<Activity>> activityRefs =  Collections.synchronizedList(new ArrayList<>());
    /**
     * May be null, and its referent may already be cleared.
     */
    @Nullable
    public WeakReference<Activity> currentActivity;
}
