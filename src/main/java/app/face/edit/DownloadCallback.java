/*
 * Finishes one result slot of AddResultActivity once its project and template download returns. On
 * the UI thread it moves progress to 95. It then either shows the error state and a toast when no
 * pair arrived, or builds the project with AnimateHelper on a worker thread from the activity's
 * user and result face paths. When the build is done it goes back to the UI thread, stores the
 * pair in resultCache under index and shows the result.
 */
package app.face.edit;

import android.util.Log;
import android.util.Pair;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import ads.display.Callback;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import photo.project.Project;

public class DownloadCallback implements Callback {
    public final AddResultActivity activity;
    public final long startTime;
    public final int index;

    public DownloadCallback(AddResultActivity activity, long startTime, int index) {
        this.activity = activity;
        this.startTime = startTime;
        this.index = index;
    }

    @Override
    public void onCallback(Object o) {
        //noinspection unchecked
        Pair<Project, AnimateTemplate> pair = (Pair<Project, AnimateTemplate>) o;
        // Download time is measured from the startTime given by the creator; for example, 2500 ms
        // elapsed logs 2.5s.
        Log.d("本地合成project", "下载耗时" + (System.currentTimeMillis() - startTime) / 1000f + "s");
        activity.runOnUiThread(() -> {
            AddResultActivity.updateProgress(activity, 95, 1, 100);
            // A null pair is the failure case: the error view and state reset run, and no build is
            // attempted.
            if (pair == null) {
                AddResultActivity.showError(activity, true);
                AddResultActivity.resetState(activity);
                ToastUtils.showResToast(R.string.download_failed_message);
            } else {
                // initProject runs off the UI thread, and the cache and views are only touched
                // once control is posted back to the UI thread.
                ThreadUtils.execute(() -> {
                    long start = System.currentTimeMillis();
                    AnimateHelper.getInstance().initProject(pair.first, pair.second, activity.userFacePath, activity.resultFacePath);
                    Log.d("本地合成project", "合成耗时" + (System.currentTimeMillis() - start) / 1000f + "s");
                    activity.runOnUiThread(() -> {
                        // If the screen closed during the build, the activity is finished and
                        // nothing is cached or shown.
                        if (activity.isFinishingOrDestroyed()) {
                            activity.finish();
                            return;
                        }
                        AddResultActivity.resetState(activity);
                        activity.resultCache.put(index, pair);
                        // Only index 0 calls showFirstResult; every index then calls showResult.
                        if (index == 0) {
                            AddResultActivity.showFirstResult(activity);
                        }
                        AddResultActivity.showResult(activity);
                    });
                });
            }
        });
    }
}
