/*
 * Connects the back, reset, VIP and save buttons of an image editing screen to AddAllEditActivity:
 * the constructor finds each required view in source, keeps it and attaches a debounced click
 * listener, and unbind detaches them again. Reset asks for confirmation only when an edit has
 * changed the image; save shows a popup ad through an AllEditCallback and logs one analytics event
 * per applied style, or closes the screen when there is no path data. unbind may run only once.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;

import app.dialog.ConfirmDialog2;
import app.face.edit.AllEditCallback;
import app.face.edit.ConfigState;
import app.album.facerecognition.callbacks.ResultHelper;
import ads.display.PopupAdHelper;
import app.data.EventLogger;
import app.util.AppUtils;
import app.click.ClickDebouncer;

import java.util.List;

public class AddAllEditActivity_ViewBinding implements Unbinder {
  public AddAllEditActivity target;

  public View ivBack;

  public View ivReset;

  public View ivVip;

  public View ivSave;

  @UiThread
  public AddAllEditActivity_ViewBinding(final AddAllEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, so the layout must contain all four buttons,
    // including the VIP one whose handler is empty.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset, "method 'onClickIvReset'");
    ivReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is a second debounce on top of DebouncingOnClickListener: the click is dropped when
        // ClickDebouncer reports a fast repeat on the reset view.
        if (!ClickDebouncer.isFastClick(target.binding.resetView)) {
          // The paths stay equal until an edit produces a new image, so an unedited photo gets no
          // dialog and no event.
          if (!target.pathParam.originalPath.equals(target.pathParam.imagePath)) {
            EventLogger.logEvent("加号一级编辑页_重置", "1.2");
            ConfirmDialog2 dialog = new ConfirmDialog2(target);
            dialog.setMessage(target.getString(R.string.Are_you_sure_you_want_to_discard));
            dialog.setPositiveButton(target.getString(R.string.Yes), (d, w) -> {
              target.onDiscardEditsConfirmed(d, w);
            });
            dialog.setNegativeButton(target.getString(R.string.cancel), (d, w) -> {
              AddAllEditActivity.dismissDialog(d, w);
            });
            dialog.show();
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onClickIvVip'");
    ivVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // the VIP button has no action on this screen
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickIvSave'");
    ivSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!ClickDebouncer.isFastClick(target.binding.saveView)) {
          // A null pathParam means there is nothing to save, so the else branch only finishes the
          // activity.
          if(target.pathParam != null){
            AppUtils.getFixedCount();
            PopupAdHelper.showPopupAd(target.binding.getRoot(),new AllEditCallback(target),target);
            ResultHelper.logEditSave();
            // Each style code in the shared list logs its own event, so duplicate codes log
            // repeatedly and codes outside 0 to 5 log nothing; a null or empty list skips straight
            // to the count event.
            List<Integer> list = ConfigState.INSTANCE.styleTypes;
            if(list != null&&list.size()!=0){
              for (Integer integer : list) {
                if(integer==1){
                  EventLogger.logEvent("加号一级编辑页_保存_变老", "1.2");
                }else if(integer==2){
                  EventLogger.logEvent("加号一级编辑页_保存_变年轻", "1.2");
                }else if(integer==3){
                  EventLogger.logEvent("加号一级编辑页_保存_美颜", "1.2");
                }else if(integer==4){
                  EventLogger.logEvent("加号一级编辑页_保存_艺术滤镜", "1.2");
                }else if(integer==0){
                  EventLogger.logEvent("加号一级编辑页_保存_性转", "1.2");
                }else if(integer==5){
                  EventLogger.logEvent("加号一级编辑页_保存_发型", "1.2");
                }
              }
            }
            // The event name embeds the save count; for example, a count of 3 ends the name with
            // "_3次对号".
            EventLogger.logEvent("加号一级编辑页_保存_" + ConfigState.INSTANCE.count + "次对号", "1.2");
          }else{
            target.finish();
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

    // The anonymous listeners captured the constructor's target parameter, not the field, so
    // removing them is what releases the activity from these views.
    ivBack.setOnClickListener(null);
    ivBack = null;
    ivReset.setOnClickListener(null);
    ivReset = null;
    ivVip.setOnClickListener(null);
    ivVip = null;
    ivSave.setOnClickListener(null);
    ivSave = null;
  }
}
