/*
 * Tests the hand-over between the start page and the player through the localadsprefs store. The
 * launch intent opens AdsMainActivity, Start writes yes and names API's activity, and the player
 * opened after yes sets the pref to no and stays, while one opened without yes sends the user to
 * the start page. Back from the player goes to the start page with CLEAR_TOP, and Back there
 * finishes it.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dralelio.new_adspage.API;
import com.dralelio.new_adspage.AdsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's start page, the pref that lets the player open, and Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("localadsprefs", 0);

    @Test
    public void startOpensThePlayerOnceAndThePrefEndsNo() {
        // Needed because this test builds MainActivity itself rather than through Player.start().
        Player.device();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AdsMainActivity.class.getName(), launch.getComponent().getClassName());
        AdsMainActivity page = Robolectric.buildActivity(AdsMainActivity.class, launch).setup().get();
        page.findViewById(R.id.btnStart).performClick();
        assertEquals("yes", prefs.getString("localadsloaded", null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(API.PACKAGE_NAME, next.getComponent().getPackageName());
        assertEquals(API.CLASS_NAME, next.getComponent().getClassName());
        MainActivity player = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The player turns yes into no, so a later open without Start goes back to the start page.
        assertEquals("no", prefs.getString("localadsloaded", null));
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void playerWithoutYesOpensTheStartPage() {
        Player.device();
        // Robolectric gives each test a fresh application, so no yes has been written here.
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent i = shadowOf(player).getNextStartedActivity();
        assertEquals(AdsMainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void backLeavesThePlayerForTheStartPageAndThenTheApp() {
        MainActivity player = Player.start().get();
        player.onBackPressed();
        Intent i = shadowOf(player).getNextStartedActivity();
        assertEquals(AdsMainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        AdsMainActivity page = Robolectric.buildActivity(AdsMainActivity.class, i).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
