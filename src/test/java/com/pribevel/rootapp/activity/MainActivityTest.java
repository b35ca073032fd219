/*
 * Robolectric tests of the main screen and the screens its menu opens. setUp starts a fresh
 * MainActivity for each test. The helpers click a bottom tab and drain the looper, check a tab's
 * icon and text colour, and follow a menu item to the activity it starts. Dialog clicks and text
 * reads are shared with WelcomeActivityTest. Robolectric resets app state between tests, so
 * preferences written in one test are gone in the next.
 */
package com.pribevel.rootapp.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static com.pribevel.rootapp.activity.WelcomeActivityTest.click;
import static com.pribevel.rootapp.activity.WelcomeActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.billing.PayClient;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.fragment.HomeFragment;
import com.pribevel.rootapp.fragment.InfoFragment;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Tabs are the children of bottom_layout in order, with 0 for home and 1 for info. Idling the
     * main looper lets the fragment transaction commit before the assertions run.
     */
    private View tab(int index) {
        View tab = ((LinearLayout) activity.findViewById(R.id.bottom_layout)).getChildAt(index);
        tab.performClick();
        shadowOf(getMainLooper()).idle();
        return tab;
    }

    /**
     * Compares the resource id the drawable was created from, not the drawable itself, and the
     * exact ARGB text colour.
     */
    private static void assertTab(View tab, int icon, int color) {
        ImageView image = tab.findViewById(R.id.itemImage);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(color, ((TextView) tab.findViewById(R.id.itemText)).getCurrentTextColor());
    }

    /**
     * Clicks the menu item on the main activity and checks that the started intent targets screen.
     * It then builds and fully sets up that screen from the same intent.
     */
    private <T extends Activity> T open(int menuId, Class<T> screen) {
        shadowOf(activity).clickMenuItem(menuId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void tabsHighlightTheChosenOneAndAddEachFragmentOnce() {
        assertEquals("Root检测", activity.getTitle().toString());
        View info = tab(1);
        assertEquals("信息", ((TextView) info.findViewById(R.id.itemText)).getText().toString());
        // The chosen tab shows the plain icon with 0xffff7e00 text, and an unchosen tab shows the
        // _n icon with 0xffa5a5a5 text.
        assertTab(info, R.mipmap.icon_info, 0xffff7e00);
        View home = tab(0);
        assertTab(home, R.mipmap.icon_home, 0xffff7e00);
        assertTab(info, R.mipmap.icon_info_n, 0xffa5a5a5);
        // After switching back, both fragments are still attached, with home shown and info
        // hidden. Tabs hide and show fragments instead of replacing them.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, fragments.size());
        assertTrue(fragments.get(0) instanceof HomeFragment && !fragments.get(0).isHidden());
        assertTrue(fragments.get(1) instanceof InfoFragment && fragments.get(1).isHidden());
        // After recreate, the restored fragments are reused, so the count stays at 2 instead of
        // doubling to 4.
        activity = controller.recreate().get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void infoTabShowsTheDevice() {
        tab(1);
        // Index 1 is the info fragment because it is added second; home is already at index 0
        // right after setup.
        Fragment info = activity.getSupportFragmentManager().getFragments().get(1);
        String shown = ((TextView) info.getView()).getText().toString();
        // Checks only that each value appears somewhere, not the labels or their order.
        assertTrue(shown.contains(Build.BRAND) && shown.contains(Build.MODEL));
        assertTrue(shown.contains(Build.VERSION.RELEASE) && shown.contains("" + Build.VERSION.SDK_INT));
    }

    @Test
    public void backTwiceExits() {
        // The first press only shows the toast. The second comes right after, with no clock time
        // passing, and finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsWithdrawOrKeepConsent() {
        SettingActivity settings = open(R.id.action_settings, SettingActivity.class);
        PreferenceUtils preferences = new PreferenceUtils(settings);
        // Starting from consent on record means the positive click must keep the value false and
        // the negative click must flip it to true.
        preferences.setBooleanPreference("isFirstLogin", false);
        settings.findViewById(R.id.privacy).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertFalse(preferences.getBooleanPreference("isFirstLogin", true));
        settings.findViewById(R.id.privacy).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), BUTTON_NEGATIVE);
        assertTrue(preferences.getBooleanPreference("isFirstLogin", false));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Three dialogs in all: the two privacy dialogs from settings, plus the one a new
        // WelcomeActivity shows because isFirstLogin is now true.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aboutShowsIconNameAndVersion() {
        AboutActivity about = open(R.id.action_about, AboutActivity.class);
        ImageView icon = about.findViewById(R.id.about_icon);
        // The icon view must show R.mipmap.ic_launcher, the non-zero icon id that AboutActivity
        // read from ApplicationInfo.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Root检测", text(about, R.id.about_name));
        // The text is 版本, then ':', then the build's versionName, which is 1.0 here.
        assertEquals("版本:1.0", text(about, R.id.about_version));
    }

    @Test
    public void tipEntriesHideOnlyOncePaid() throws Exception {
        // Both 打赏 entries start visible because searchPay is not yet stored.
        assertTrue(activity.menuItem.isVisible() && activity.menuItem2.isVisible());
        // Both entries open RootPayActivity; only the second screen's button is pressed.
        open(R.id.action_dashang2, RootPayActivity.class);
        RootPayActivity pay = open(R.id.action_dashang, RootPayActivity.class);
        // PayClient answers unpaid by default, so the press only shows a toast and stores nothing.
        pay.findViewById(R.id.search_pay).performClick();
        assertEquals("未查询到支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertFalse(new PreferenceUtils(pay).getBooleanPreference("searchPay", false));

        // PayClient has no setter, so the private static paid field is set through reflection. It
        // is reset in finally so that later tests see unpaid even if the click throws.
        Field paid = PayClient.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            pay.findViewById(R.id.search_pay).performClick();
        } finally {
            paid.set(null, false);
        }
        assertTrue(pay.isFinishing());
        // Pausing and then resuming makes MainActivity read searchPay again, and the test expects
        // both entries to be hidden afterwards.
        controller.pause().resume();
        assertFalse(activity.menuItem.isVisible() || activity.menuItem2.isVisible());
    }
}
