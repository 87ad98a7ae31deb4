package com.calvinia.face.app.feature.home;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvinia.face.app.databinding.ActivityMainBinding;

import app.permission.PermissionRequester;

/**
 * The home screen. The permission request of a home action (request code 10) is answered to its
 * requester; inForeground tells whether the screen is shown.
 */
public class MainActivity extends Activity {

    public ActivityMainBinding binding;
    public PermissionRequester permissionRequester;
    public boolean inForeground;
    private boolean ready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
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

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10 && permissionRequester != null && permissionRequester.callback != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            permissionRequester.callback.onResult(granted);
        }
    }
}
