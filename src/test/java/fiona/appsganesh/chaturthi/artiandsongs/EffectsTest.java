/*
 * Tests the effect buttons on the player screen: the small bells and the conch each play their own
 * MediaPlayer and animate, the big bell loops, the lamp circles on MyAnimation while its flame
 * flickers, flowers fly along a parabola, and the notification reopens the player. Players and
 * flower views are read from the activity's fields by name, and animation positions come from
 * Player.offset, which replays an animation at a chosen time.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static fiona.appsganesh.chaturthi.artiandsongs.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Bells, conch, lamp, flowers and the notification. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private final ActivityController<MainActivity> c = start();
    private final MainActivity a = c.get();

    /**
     * Also asserts the player was made from the expected raw resource, so a field wired to the
     * wrong sound fails here.
     */
    private MediaPlayer player(String field, int raw) {
        MediaPlayer mp = ReflectionHelpers.getField(a, field);
        assertEquals(raw, shadowOf(mp).getSourceResId());
        return mp;
    }

    private View view(int id) {
        return a.findViewById(id);
    }

    @Test
    public void smallBellsAndConchRingTheirOwnPlayers() {
        tap(a, R.id.bellicon);
        // The two small bells have separate players of the same sound, so tapping one leaves the
        // other silent.
        assertTrue(player("mpSmallBell1", R.raw.bell).isPlaying());
        assertFalse(player("mpSmallBell2", R.raw.bell).isPlaying());
        tap(a, R.id.bellicon1);
        assertTrue(player("mpSmallBell2", R.raw.bell).isPlaying());
        assertNotNull(view(R.id.bellicon1).getAnimation());
        tap(a, R.id.shankhicon);
        assertTrue(player("mpConch", R.raw.conch_sound).isPlaying());
        assertNotNull(view(R.id.shankhicon).getAnimation());
    }

    @Test
    public void bigBellLoopsUntilTappedAgain() {
        MediaPlayer bell = player("mpBell", R.raw.bell_ring);
        tap(a, R.id.btnBell);
        assertEquals(View.VISIBLE, view(R.id.ivBell).getVisibility());
        assertNotNull(view(R.id.ivBell).getAnimation());
        assertEquals(R.drawable.img_s_bell_p, background(view(R.id.btnBell)));
        // 90 s is longer than the 60 s each track lasts under Player.device, so still playing
        // means the bell loops.
        idle(90000);
        assertTrue(bell.isPlaying());
        tap(a, R.id.btnBell);
        assertFalse(bell.isPlaying());
        assertEquals(View.INVISIBLE, view(R.id.ivBell).getVisibility());
        assertEquals(R.drawable.img_s_bell, background(view(R.id.btnBell)));
    }

    @Test
    public void lampCirclesWithAFlickeringFlameUntilTappedAgain() {
        tap(a, R.id.lamp_icon);
        assertEquals(View.VISIBLE, view(R.id.lamp).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.flame).getVisibility());
        assertEquals(R.drawable.img_lamp2, background(view(R.id.lamp_icon)));
        assertEquals(View.INVISIBLE, view(R.id.flame_icon).getVisibility());
        Animation aarti = view(R.id.ll_lampflame).getAnimation();
        assertTrue(aarti instanceof MyAnimation);
        // Every MyAnimation offset lies r from the view's place, so the first check reads r = 200;
        // 400 between the two points means they are opposite, so 3000 ms is half a cycle.
        float[] quarter = offset(aarti, 1500 + 10);
        float[] threeQuarters = offset(aarti, 4500 + 10);
        assertEquals(200f, Math.hypot(quarter[0], quarter[1]), 1f);
        assertEquals(400f, Math.hypot(quarter[0] - threeQuarters[0], quarter[1] - threeQuarters[1]), 1f);
        int frame = background(view(R.id.flame));
        // 100 ms later the flame shows another frame, so its frame animation runs.
        idle(100);
        assertNotEquals(frame, background(view(R.id.flame)));

        // A second tap undoes all of it, and the small flame icon flickers instead.
        tap(a, R.id.lamp_icon);
        assertNull(view(R.id.ll_lampflame).getAnimation());
        assertEquals(View.INVISIBLE, view(R.id.lamp).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.flame).getVisibility());
        assertEquals(R.drawable.img_lamp, background(view(R.id.lamp_icon)));
        assertEquals(View.VISIBLE, view(R.id.flame_icon).getVisibility());
        frame = background(view(R.id.flame_icon));
        idle(100);
        assertNotEquals(frame, background(view(R.id.flame_icon)));
    }

    @Test
    public void flowersFlyAlongTheParabolaAndTheIconShowsTheNextImage() {
        View rl = view(R.id.rlFlImg);
        // xlast and ylast are the farthest a flower's left and top may go inside rlFlImg, ylast
        // keeping 50 px clear of the bottom.
        int xlast = (int) (rl.getWidth() - a.getResources().getDimension(R.dimen.flower_width));
        int ylast = (int) (rl.getHeight() - a.getResources().getDimension(R.dimen.flower_height) - 50);
        assertTrue(ylast > 0);
        tap(a, R.id.flowericon);
        View[] fl = ReflectionHelpers.getField(a, "flowers");
        for (int i = 0; i <= 50; i++) {
            // Flowers 0 to 15 and 35 to 50 fly, and of 16 to 34 only the even ones: 42 of the 51.
            boolean flies = i < 16 || i > 34 || i % 2 == 0;
            assertEquals(flies ? View.VISIBLE : View.INVISIBLE, fl[i].getVisibility());
            assertEquals(R.drawable.fl01, background(fl[i]));
        }
        // At 3500 ms flower i is at x = xlast·i/50; flower 24, next to the middle, sits at the
        // bottom limit within 1 %, and flower 50 at the right edge and y 0, so the curve is
        // deepest in the middle.
        float[] middle = offset(fl[24].getAnimation(), 3500);
        assertEquals(xlast * 24 / 50, middle[0], 1f);
        assertEquals(ylast, middle[1], ylast * 0.01f);
        float[] edge = offset(fl[50].getAnimation(), 3500);
        assertEquals(xlast, edge[0], 1f);
        assertEquals(0f, edge[1], 1f);

        // A second tap hides every flower and moves the icon to fl02, which the next throw uses.
        tap(a, R.id.flowericon);
        for (View f : fl) {
            assertEquals(View.INVISIBLE, f.getVisibility());
        }
        assertEquals(R.drawable.fl02, background(view(R.id.flowericon)));
        tap(a, R.id.flowericon);
        assertEquals(R.drawable.fl02, background(fl[0]));
    }

    @Test
    public void notificationBringsThePlayerBackUntilDestroyed() {
        NotificationManager nm = (NotificationManager) a.getSystemService(a.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(a.getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals(a.getString(R.string.str_nct), shadowOf(n).getContentText());
        // SINGLE_TOP with CLEAR_TOP brings back the running player instead of stacking a second
        // one.
        Intent back = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // Destroying the activity removes notification 1.
        c.pause().stop().destroy();
        assertNull(shadowOf(nm).getNotification(1));
    }
}
