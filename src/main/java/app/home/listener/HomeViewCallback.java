/*
 * BaseHomeView.Callback that carries the MainActivity, which the home listener classes reach
 * through its activity field.
 */
package app.home.listener;

import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;

public class HomeViewCallback implements BaseHomeView.Callback {

    public final MainActivity activity;

    public HomeViewCallback(MainActivity activity) {
        this.activity = activity;
    }
}
