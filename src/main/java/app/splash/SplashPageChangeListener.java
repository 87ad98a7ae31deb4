/*
 * Updates the guide screen when the pager selects a page: refreshPage runs first, then the
 * indicator for the new position is selected and the button text switches between next and start.
 */
package app.splash;

import androidx.viewpager2.widget.ViewPager2;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.splash.SplashShowActivity;

public class SplashPageChangeListener extends ViewPager2.OnPageChangeCallback
{
    public final SplashShowActivity activity;

    public SplashPageChangeListener(SplashShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        SplashShowActivity.refreshPage(activity);
        // indicators must have an entry for every page position, or this lookup throws.
        activity.indicators.get(position).setSelected(true);
        // Position 4, the fifth page, shows the start label, and every other position shows next.
        if (position == 4) {
            activity.binding.nextButton.setText(activity.getString(R.string.Start_cartoonizing));
        } else {
            activity.binding.nextButton.setText(activity.getString(R.string.Splash_Next));
        }
    }
}
