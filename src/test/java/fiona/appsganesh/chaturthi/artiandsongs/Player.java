/*
 * Helpers that every test shares: device() gives each MediaPlayer one-minute media info, and
 * start() sets the pref the player needs, then builds a MainActivity through setup(). idle, offset
 * and background move the main looper's clock and read animations and backgrounds. device() must
 * run before a player is built, and without the pref that start() writes MainActivity opens the
 * start page.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The device's part under Robolectric, and the player started as the start page leaves it. */
final class Player {

    /**
     * Every track lasts a minute. A real player ignores start() before it has a source; the
     * shadow needs media info even then.
     */
    static void device() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The provider covers players given a data source; the create listener covers those with
        // none yet, by writing the same info into the shadow's mediaInfo field.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> info);
        ShadowMediaPlayer.setCreateListener(
                (player, shadow) -> ReflectionHelpers.setField(shadow, "mediaInfo", info));
    }

    static ActivityController<MainActivity> start() {
        device();
        RuntimeEnvironment.getApplication().getSharedPreferences("localadsprefs", 0).edit()
                .putString("localadsloaded", "yes").commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Where the animation has moved its view, at the given time after it starts. */
    static float[] offset(Animation an, long at) {
        an.initialize(0, 0, 0, 0);
        // With the start time at 0, at counts from the animation's start.
        an.setStartTime(0);
        Transformation t = new Transformation();
        an.getTransformation(at, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // Only the translation is read, so any scale or rotation the animation applies is left
        // out.
        return new float[] {v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
