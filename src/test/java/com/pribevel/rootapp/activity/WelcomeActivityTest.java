/*
 * Robolectric tests of the splash screen. They cover its static content, the consent dialog on
 * first launch, and the opening ad that a background set-up thread shows. They also cover the
 * five-step skip countdown and the move to MainActivity, which must wait while the screen is
 * paused. click and text are shared with MainActivityTest.
 */
package com.pribevel.rootapp.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * AlertDialog dismisses itself through a posted message, so the looper is drained after the
     * click for the dialog state and listener effects to show.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the set-up thread, whose last step shows the ad in ad_layout. */
    private static void waitForAd(WelcomeActivity activity) throws InterruptedException {
        FrameLayout adLayout = activity.findViewById(R.id.ad_layout);
        // Tries up to 500 times, 10 ms apart, which is about 5 s of real time. Each round drains
        // the main looper so that posts from the thread run.
        for (int i = 0; i < 500 && adLayout.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, adLayout.getChildCount());
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives null when nothing was started, so a test can assert that no move has happened yet.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashShowsIconNameAndVersionFullScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Root检测", text(activity, R.id.txtappname));
        assertEquals("版本:1.0", text(activity, R.id.txtversiton));
        ImageView icon = activity.findViewById(R.id.welcome_image_view);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The window must carry FLAG_FULLSCREEN.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void consentShowsTheAdThenMainAndIsNotAskedAgain() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With nothing stored yet, the consent dialog is already up after setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        waitForAd(activity);
        // The ad posts its 5000 ms tick with no delay, so the label reads 跳过 5 as soon as the ad
        // appears.
        assertEquals("跳过 5", text(activity, R.id.skip));
        // Back presses are ignored while the ad runs.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // After 1 s the 4000 ms tick has run, so the label reads 跳过 4.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 4", text(activity, R.id.skip));
        // 1 s plus 4.3 s passes the 5 s dismissal, after which the splash starts MainActivity and
        // finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4300));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The count is still 1, the dialog from the first launch, so the second splash did not ask
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rejectClosesTheSplash() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click((AlertDialog) ShadowDialog.getLatestDialog(), BUTTON_NEGATIVE);
        // Rejecting finishes the splash and leaves consent unrecorded.
        assertTrue(activity.isFinishing());
        assertTrue(new PreferenceUtils(activity).getBooleanPreference("isFirstLogin", true));
    }

    @Test
    public void moveDueWhilePausedWaitsForResume() throws Exception {
        // Consent is stored beforehand, so there is no dialog and the ad starts straight away.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setBooleanPreference("isFirstLogin", false);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitForAd(controller.get());
        controller.pause();
        // 8 s passes the 5 s dismissal while the screen is paused, yet nothing may start until
        // resume, and resuming starts MainActivity at once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(nextStarted(controller.get()));
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextStarted(controller.get()));
    }
}
