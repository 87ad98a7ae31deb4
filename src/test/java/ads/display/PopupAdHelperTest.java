/*
 * Runs the popup ad check three times on a started home activity. The first check of the day
 * answers false. The second shows the ad, whose Skip button closes it; that check answers true and
 * counts one pop. A VIP user then gets false.
 */
package ads.display;


import com.calvinia.face.app.feature.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvinia.face.app.Views.withText;
import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;

/** The popup ad rule: only for users without VIP, on the 2nd, 5th and 9th check of a day. */
@RunWith(RobolectricTestRunner.class)
public class PopupAdHelperTest {

    @Test
    public void secondCheckOfTheDayShowsTheAdAndVipSeesNone() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // VipManager's state is static, so the test sets it up itself and turns VIP back off at
        // the end for the tests that follow.
        VipManager.appContext = RuntimeEnvironment.getApplication();
        VipManager.trialActive = false;
        VipManager.setVip(false, -1);
        // the day's counts start from nothing (the store outlives a test's app)
        PopupAdHelper.prefs.putInt("checkTodayPopAdToResultTimes", 0);
        PopupAdHelper.prefs.putInt("TOTAL_POP_TIMES_PER_DAY", 0);
        // With both counts at zero and the last check stamped now, the next call is the first
        // check of the current day.
        PopupAdHelper.prefs.prefs.edit().putLong("lastCheckPopTime", System.currentTimeMillis()).apply();

        List<Boolean> answers = new ArrayList<>();
        PopupAdHelper.showPopupAd(home.binding.getRoot(), answers::add, home);
        assertEquals(Boolean.FALSE, answers.get(0));

        PopupAdHelper.showPopupAd(home.binding.getRoot(), answers::add, home);
        // The ad appears after the call returns, so the test polls until a view with the text Skip
        // exists.
        waitFor(() -> withText(home.getWindow().getDecorView(), "Skip") != null);
        withText(home.getWindow().getDecorView(), "Skip").performClick();
        assertEquals(Boolean.TRUE, answers.get(1));
        assertEquals(1, PopupAdHelper.prefs.prefs.getInt("TOTAL_POP_TIMES_PER_DAY", 0));

        VipManager.setVip(true, 0);
        PopupAdHelper.showPopupAd(home.binding.getRoot(), answers::add, home);
        assertEquals(Boolean.FALSE, answers.get(2));
        VipManager.setVip(false, -1);
    }
}
