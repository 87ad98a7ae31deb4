/*
 * Connects the close and confirm buttons of an editing screen to AddServerEditActivity. Close logs
 * an event and finishes. Confirm logs events, and when the result image is fully shown and a
 * cached CartoonTask for currentIndex has result params, it returns that task's
 * resultForServerPath to the caller as the "resultPath" extra with RESULT_OK. FaceRecogCache is
 * disabled before a result is returned, and unbind may run only once.
 */
package com.calvinia.face.app.feature.add;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.cn.R;

import core.helper.FileUtils;
import app.cartoon.task.CartoonTask;
import app.face.edit.cache.FaceRecogCache;
import app.data.EventLogger;
import app.util.ToastUtils;
import app.click.ClickDebouncer;

public class AddServerEditActivity_ViewBinding implements Unbinder {
  public AddServerEditActivity target;

  public View ivBack2;

  public View ivSave2;

  @UiThread
  public AddServerEditActivity_ViewBinding(final AddServerEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_2, "method 'onClickIvBack'");
    ivBack2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        EventLogger.logEvent("加号二级编辑页_点击叉号", "1.2");
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_2, "method 'onClickSave'");
    ivSave2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!ClickDebouncer.isFastClick(target.binding.ivSave2)) {
          EventLogger.logEvent("加号二级编辑页_点击对号", "1.2");
          // The logged item is read at selectedIndex, whereas the task lookups below use
          // currentIndex.
          ServerCartoonShowItem item = target.cartoonShowItems.get(target.selectedIndex);
          if(item != null){
            FileUtils.logWithSuffix("加号二级编辑页_点击对号_",item.name.en,"1.2");
          }
          // While the result image is not fully opaque, the click only logs its events and does
          // nothing else.
          if (target.binding.ivResult.getAlpha() == 1.0f) {
            CartoonTask task1 = target.taskCache.get(target.currentIndex);
            boolean success = task1 != null && task1.getResultParams() != null;
            // With no cached task or no result params yet, there is nothing to return, so the user
            // is asked to pick a style and the screen stays open.
            if (!success) {
              ToastUtils.showResToast(R.string.Please_choose_one_style);
            } else {
              // Finishing here sets no result, so the caller receives the default RESULT_CANCELED.
              if(target.resultParams == null){
                target.finish();
              }else{
                FaceRecogCache.INSTANCE.enabled = false;
                CartoonTask task = target.taskCache.get(target.currentIndex);
                if(task != null&&task.getResultParams() != null){
                  String resultForServerPath = task.getResultParams().resultForServerPath;
                  Intent intent = new Intent();
                  // The caller reads the chosen image from the "resultPath" extra.
                  intent.putExtra("resultPath", resultForServerPath);
                  target.setResult(Activity.RESULT_OK, intent);
                  FaceRecogCache.INSTANCE.enabled = false;
                  target.finish();
                }else{
                  // This fallback logs the same event as the close button before finishing without
                  // a result.
                  EventLogger.logEvent("加号二级编辑页_点击叉号", "1.2");
                  target.finish();
                }
              }
            }
          }
        }
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBack2.setOnClickListener(null);
    ivBack2 = null;
    ivSave2.setOnClickListener(null);
    ivSave2 = null;
  }
}
