/*
 * Builds the home screen once, in onCreate. It loads the effect config, puts a banner home view in
 * the content layout, feeds it the items together with a HomeViewCallback bound to this activity,
 * and hooks the debug-menu tap listener to the view's top bar. onResume and onPause keep
 * inForeground in step with visibility, and onResume re-checks the VIP state each time the screen
 * returns. The static helpers take the activity as a parameter, so other code can style its window
 * and record the chosen item.
 */
package com.calvinia.face.app.feature.home;

import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import com.calvinia.face.app.databinding.ActivityMainBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;

import app.data.HomeCartoonHolder;
import app.data.VipManager;
import app.home.listener.HomeToonRepository;
import app.home.listener.HomeViewCallback;
import ui.immersive.util.WindowUtils;

import app.debug.menu.DebugMenuState;
import app.debug.menu.DebugMenuTapListener;

/**
 * The home screen. inForeground tells whether the screen is shown; the permission request of a
 * home action is answered to its requester by BaseActivity.
 */
public class MainActivity extends BaseActivity {

    public ActivityMainBinding binding;
    public BaseHomeView homeView;
    public boolean inForeground;
    /**
     * Set only at the end of onCreate. isReady also requires the activity to be alive, so taps
     * that come before setup or after teardown can be turned away.
     */
    private boolean ready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The effect items of the bundled config, shown by the home view; its taps come back
        // through HomeViewCallback.
        HomeToonRepository repository = HomeToonRepository.getInstance();
        // The config must be loaded before setData reads repository.toonItems.
        repository.loadConfig();
        homeView = new HomeViewBanner2(this);
        binding.contentLayout.addView(homeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        homeView.setData(repository.toonItems, new HomeViewCallback(this));
        // Five quick taps on the home title open the debug menu, while the debug tools are on.
        DebugMenuState.anchorViewRef = new WeakReference<>(homeView.getTopBar());
        homeView.getTopBar().setOnClickListener(new DebugMenuTapListener());
        ready = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home view's content is hidden below when the user is VIP or on trial.
        inForeground = true;
        // a VIP sees no VIP button
        homeView.setContentHidden(VipManager.isVipOrTrial());
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    /** The home title: the window is laid out full screen, under the status bar. */
    public static void applyTitleStyle(MainActivity activity) {
        WindowUtils.setImmersive(activity.getWindow(), true);
    }

    /**
     * Called once the cartoon model is ready. The album was opened for the item by HomeToonOpenTask
     * when the permission came, so this only makes sure the screens after it find the item.
     */
    public static void launchToonItem(MainActivity activity, HomeToonItem item) {
        // The first item recorded wins. An item already held is left in place, and nothing is
        // recorded once the activity is no longer alive.
        if (activity.isAlive() && HomeCartoonHolder.INSTANCE.homeItem == null) {
            HomeCartoonHolder.INSTANCE.homeItem = item;
        }
    }

    /** Set up and able to take taps. */
    public boolean isReady() {
        return ready && isAlive();
    }
}
