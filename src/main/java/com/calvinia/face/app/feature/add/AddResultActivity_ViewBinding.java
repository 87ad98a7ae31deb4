/*
 * Connects the back, home, save, two general share and two app-specific share buttons of a result
 * screen to AddResultActivity, finding each required view in source and installing a debounced
 * click listener that unbind later removes. Most handlers also check ClickDebouncer against the
 * activity's binding views before acting. Home either offers an exit dialog or returns to
 * MainActivity depending on isFromHome, and save calls saveResult(null). The Douyin and Weixin
 * buttons first run prepareShare and then pass the resulting uri to the matching share method.
 */
package com.calvinia.face.app.feature.add;

import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.home.MainActivity;

import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.click.ClickDebouncer;

public class AddResultActivity_ViewBinding implements Unbinder {
  public AddResultActivity target;

  public View ivBack;

  public View ivHome;

  public View tvSave;

  public View rlShare;

  public View rlShareCn;

  public View rlDouyin;

  public View rlWeixin;

  @UiThread
  public AddResultActivity_ViewBinding(final AddResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'onClickIvHome'");
    ivHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!ClickDebouncer.isFastClick(target.binding.ivHome)) {
          // The home event is logged only when HomeCartoonHolder reports type -1; the navigation
          // below runs either way.
          if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_home", "1.2");
          }
          // Outside the home flow the user confirms leaving through showExitDialog, whose click
          // goes to onExitDialogClick and whose second listener is null.
          if (!target.isFromHome) {
            target.showExitDialog((dialog,which)->{
              target.onExitDialogClick(dialog,which);
            },null);
          } else {
            Intent intent = new Intent(target, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front,
            // finishing the activities above it, instead of creating another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            target.startActivity(intent);
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
    tvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!ClickDebouncer.isFastClick(target.binding.tvSave)) {
          target.saveResult(null);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClickShare'");
    rlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    // Both general share layouts call the same onClickShare and, unlike the app-specific share
    // buttons, skip the ClickDebouncer check.
    view = Utils.findRequiredView(source, R.id.rl_share_cn, "method 'onClickShare'");
    rlShareCn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_douyin, "method 'onClickShareDouyin'");
    rlDouyin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!ClickDebouncer.isFastClick(target.binding.rlDouyin)) {
          // The lambda chooses the share target; prepareShare produces the uri it receives.
          target.prepareShare(uri -> target.shareToDouyin(uri));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weixin, "method 'onClickShareWeixin'");
    rlWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!ClickDebouncer.isFastClick(target.binding.rlWeixin)) {
          target.prepareShare(uri -> target.shareToWeixin(uri));
        }
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // unbind is single-use: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases the activity that each anonymous listener captured.
    ivBack.setOnClickListener(null);
    ivBack = null;
    ivHome.setOnClickListener(null);
    ivHome = null;
    tvSave.setOnClickListener(null);
    tvSave = null;
    rlShare.setOnClickListener(null);
    rlShare = null;
    rlShareCn.setOnClickListener(null);
    rlShareCn = null;
    rlDouyin.setOnClickListener(null);
    rlDouyin = null;
    rlWeixin.setOnClickListener(null);
    rlWeixin = null;
  }
}
