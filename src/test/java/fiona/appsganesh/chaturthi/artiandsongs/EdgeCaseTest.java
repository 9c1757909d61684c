/*
 * Checks that play works at a 300dp smallest width, that thrown flowers stay inside their area on
 * an 800dp portrait screen, and that the interval returns to 5 s when the player opens again.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static fiona.appsganesh.chaturthi.artiandsongs.Player.*;
import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Small screens, large screens and the slideshow's interval. */
@RunWith(RobolectricTestRunner.class)
public class EdgeCaseTest {

    @Test
    @Config(qualifiers = "sw300dp")
    public void playerWorksUnder320dp() {
        MainActivity a = start().get();
        tap(a, R.id.btnPlay);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "mp")).isPlaying());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port-xhdpi")
    public void flowersLandInsideTheAreaOnLargeScreens() {
        MainActivity a = start().get();
        View rl = a.findViewById(R.id.rlFlImg);
        // Confirms the large qualifiers took effect: the flower area is over 1300 px both ways.
        assertTrue(rl.getWidth() > 1300 && rl.getHeight() > 1300);
        // ylast is the lowest top a flower may reach: the area's height less one flower and 50 px.
        int ylast = (int) (rl.getHeight() - a.getResources().getDimension(R.dimen.flower_height) - 50);
        tap(a, R.id.flowericon);
        View[] fl = ReflectionHelpers.getField(a, "flowers");
        for (View f : fl) {
            if (f.getAnimation() != null) {
                // At 3500 ms the flowers are furthest along their path, as EffectsTest shows for
                // flowers 24 and 50.
                float y = offset(f.getAnimation(), 3500)[1];
                assertTrue(y >= 0 && y <= ylast);
            }
        }
    }

    @Test
    public void everyStartBeginsAtFiveSeconds() {
        ActivityController<MainActivity> first = start();
        View is = first.get().findViewById(R.id.tv_is);
        // Four clicks leave the interval at 1 s before Back and destroy.
        for (int n = 0; n < 4; n++) {
            is.performClick();
        }
        first.get().onBackPressed();
        first.pause().stop().destroy();
        MainActivity again = start().get();
        // At 1 s wall01 still shows, which a kept 1 s interval would have changed; the step comes
        // at 5 s.
        idle(1000);
        assertEquals(R.drawable.wall01, background(again.findViewById(R.id.ivWallMP)));
        idle(4000);
        assertEquals(R.drawable.wall02, background(again.findViewById(R.id.ivWallMP)));
    }
}
