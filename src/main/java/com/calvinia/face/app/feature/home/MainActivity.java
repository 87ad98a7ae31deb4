package com.calvinia.face.app.feature.home;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import com.calvinia.face.app.databinding.ActivityMainBinding;
import com.calvinia.face.app.feature.base.BaseActivity;

import app.debug.menu.DebugMenuState;
import app.debug.menu.DebugMenuTapListener;

/**
 * The home screen. inForeground tells whether the screen is shown; the permission request of a
 * home action is answered to its requester by BaseActivity.
 */
public class MainActivity extends BaseActivity {

    public ActivityMainBinding binding;
    public boolean inForeground;
    private boolean ready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Five quick taps on the home screen open the debug menu, while the debug tools are on.
        DebugMenuState.anchorViewRef = new WeakReference<>(binding.contentLayout);
        binding.contentLayout.setOnClickListener(new DebugMenuTapListener());
        ready = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    /** Set up and able to take taps. */
    public boolean isReady() {
        return ready && isAlive();
    }
}
