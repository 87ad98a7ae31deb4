/*
 * Runs a floating overlay window that shows a title box above a text area, and keeps its views in
 * the shared FloatViewManager instance. onCreate builds the overlay only when
 * DebugHelper.appContext is set, and always registers a receiver for the "action_float_service_op"
 * broadcast. A "display" extra posts that text to the display view through a TextUpdateTask, and a
 * "stop" extra stops the service. onDestroy removes the overlay, clears the shared instance and
 * the service reference, and unregisters the receiver.
 */
package com.prilaren.googleanalysis.debug.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.debug.DebugHelper;
import com.appkit.analytics.debug.floatview.FloatViewManager;
import com.appkit.analytics.debug.floatview.TextUpdateTask;
import com.appkit.res.Drawables;

public class FloatViewService extends Service {

    public static final String TAG = FloatViewService.class.getSimpleName();

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When both extras are present, the "display" extra takes precedence over "stop".
            if (intent.getStringExtra("display") != null) {
                String display = intent.getStringExtra("display");
                FloatViewManager manager = FloatViewManager.getInstance();
                TextView displayView = manager.displayView;
                if (displayView != null) {
                    // Posting runs the update on the display view's thread. Nothing is shown if
                    // the overlay was never built.
                    displayView.post(new TextUpdateTask(manager, display));
                }
            } else if (intent.getBooleanExtra("stop", false)) {
                // Stopping leads to onDestroy, which tears down the overlay and the receiver.
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: ");
        FloatViewManager manager = FloatViewManager.getInstance();
        Context appContext = DebugHelper.appContext;
        // Without an app context no overlay is built, but the receiver is still registered below,
        // so stop requests still arrive.
        if (appContext != null) {
            manager.service = this;
            manager.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            // The screen size in pixels places the window and caps the text width.
            manager.windowManager.getDefaultDisplay().getSize(point);
            manager.floatLayout = new LinearLayout(DebugHelper.appContext);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            manager.layoutParams = params;
            // Overlay windows need a different window type from Android O on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            WindowManager.LayoutParams layoutParams = manager.layoutParams;
            // The window is not focusable, so focus and key input stay with whatever is beneath
            // the overlay.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            // With center gravity, x and y are offsets from the screen center, so on a
            // 2000-pixel-tall screen y is 800 and the window sits 800 pixels below center.
            layoutParams.y = (int) (point.y * 0.4F);
            layoutParams.gravity = Gravity.CENTER;
            manager.floatLayout.setGravity(Gravity.CENTER);
            manager.floatLayout.setOrientation(LinearLayout.VERTICAL);
            manager.windowManager.addView(manager.floatLayout, manager.layoutParams);
            (manager.titleView = new TextView(DebugHelper.appContext)).setText("Data");
            manager.titleView.setBackground(DebugHelper.appContext.getResources().getDrawable(Drawables.shape_event_float_bg));
            manager.titleView.setTextColor(Color.BLACK);
            manager.titleView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    FloatViewManager.dp2px(70.0F), FloatViewManager.dp2px(70.0F));
            manager.floatLayout.addView(manager.titleView, titleParams);
            (manager.displayView = new TextView(DebugHelper.appContext)).setBackgroundColor(Color.parseColor("#FFEB3B"));
            manager.displayView.setTextColor(Color.BLACK);
            manager.displayView.setGravity(Gravity.CENTER);
            // Text wraps at 60% of the screen width, for example at 648 pixels on a screen 1080
            // pixels wide.
            manager.displayView.setMaxWidth((int) (point.x * 0.6F));
            LinearLayout.LayoutParams displayParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            manager.floatLayout.addView(manager.displayView, displayParams);
            // Touches anywhere on the overlay go to the manager's shared touch listener.
            manager.floatLayout.setOnTouchListener(manager.touchListener);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_float_service_op");
        registerReceiver(receiver, intentFilter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
        FloatViewManager manager = FloatViewManager.getInstance();
        WindowManager windowManager = manager.windowManager;
        if (windowManager != null) {
            LinearLayout floatLayout = manager.floatLayout;
            if (floatLayout != null) {
                windowManager.removeView(floatLayout);
            }
        }
        // The local variable still refers to the old manager, so its service field can be cleared
        // after the shared instance is dropped.
        FloatViewManager.instance = null;
        manager.service = null;
        // Matches the registration in onCreate, which happens whether or not the overlay was
        // built.
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null so the service cannot be bound; it is only started and stopped.
        return null;
    }
}
