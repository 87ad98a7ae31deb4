/*
 * Keeps the shared ActivityStack in step with the activity lifecycle. Each created activity is
 * pushed as a weak reference, each resumed one becomes the current activity, and each destroyed
 * one is removed again. Only these three callbacks act; the others are empty.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvinia.face.app.App;

import app.permission.ActivityStack;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityTracker(App app) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        ActivityStack.instance.activityRefs.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ActivityStack.instance.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ActivityStack stack = ActivityStack.instance;
        int size = stack.activityRefs.size();
        // 从栈顶向下查找并移除第一个匹配的 Activity
        while (--size >= 0) {
            // A cleared reference returns null here and never matches, so such entries stay in the
            // list. With an empty list, size drops to -1 at once and nothing is checked.
            if (stack.activityRefs.get(size).get() == activity) {
                stack.activityRefs.remove(size);
                break;
            }
        }
    }
}
