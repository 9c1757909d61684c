/*
 * Tests the player controls: play and pause, next and previous with wrap-around, moving on when a
 * track completes, the times and seek bar, stop, and the mini button. Every track lasts 60 s under
 * Player.device, so idle(60000) completes one.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static fiona.appsganesh.chaturthi.artiandsongs.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The player screen, its songs and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final MainActivity a = start().get();
    /**
     * Read once; the later checks on mp assume the activity keeps this one player.
     */
    private final MediaPlayer mp = ReflectionHelpers.getField(a, "mp");

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsFirstWallpaperAndSlidesInIconsAfterTwoSeconds() {
        assertEquals(R.drawable.wall01, background(a.findViewById(R.id.ivWallMP)));
        assertNotNull(ReflectionHelpers.getField(a, "mpBell"));
        View conch = a.findViewById(R.id.shankhicon);
        assertEquals(View.INVISIBLE, conch.getVisibility());
        idle(2000);
        for (int id : new int[] {R.id.bellicon, R.id.bellicon1, R.id.shankhicon, R.id.flowericon}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
            assertNotNull(a.findViewById(id).getAnimation());
        }
    }

    @Test
    public void playPausesAndResumes() {
        tap(a, R.id.btnPlay);
        idle(200);
        assertEquals("Jai Ganesh Jai Ganesh (Aarti)", text(R.id.tvST));
        assertTrue(mp.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMini).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnStop).getVisibility());
        assertEquals(R.drawable.btn_pause, background(a.findViewById(R.id.btnPlay)));
        tap(a, R.id.btnPlay);
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.btn_play, background(a.findViewById(R.id.btnPlay)));
        tap(a, R.id.btnPlay);
        assertTrue(mp.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapBothWays() {
        // From track 0, Next gives the second title, Previous twice goes back past 0 to the last
        // track, and Next from the last wraps to the first.
        tap(a, R.id.btnNxt);
        idle(200);
        assertEquals("Sukh Harta Dukh Harta (Aarti)", text(R.id.tvST));
        tap(a, R.id.btnPrev);
        tap(a, R.id.btnPrev);
        idle(200);
        assertEquals("Roop Tumhara Bada Vishala", text(R.id.tvST));
        tap(a, R.id.btnNxt);
        idle(200);
        assertEquals("Jai Ganesh Jai Ganesh (Aarti)", text(R.id.tvST));
        assertTrue(mp.isPlaying());
    }

    @Test
    public void completionStartsTheNextTrackAndWrapsAfterTheLast() {
        tap(a, R.id.btnPrev);
        idle(200);
        assertEquals("Roop Tumhara Bada Vishala", text(R.id.tvST));
        // Each 60 s idle completes a track and the next one plays, wrapping from last to first.
        idle(60000);
        assertEquals("Jai Ganesh Jai Ganesh (Aarti)", text(R.id.tvST));
        idle(60000);
        assertEquals("Sukh Harta Dukh Harta (Aarti)", text(R.id.tvST));
        assertTrue(mp.isPlaying());
    }

    @Test
    public void progressShowsTimesAndDraggingSeeks() {
        tap(a, R.id.btnPlay);
        // 30.1 s into a 60 s track shows 00:30 of 01:00 and 50 %.
        idle(30100);
        SeekBar spb = (SeekBar) a.findViewById(R.id.spb);
        assertEquals("00:30", text(R.id.tvCT));
        assertEquals("01:00", text(R.id.tvTT));
        assertEquals(50, spb.getProgress());
        // Dragging to 75 % seeks to 45 s, 75 % of 60 s, once tracking stops, so both callbacks
        // surround setProgress.
        a.onStartTrackingTouch(spb);
        spb.setProgress(75);
        a.onStopTrackingTouch(spb);
        idle(150);
        assertEquals(45, mp.getCurrentPosition() / 1000);
        assertEquals("00:45", text(R.id.tvCT));
        assertEquals(75, spb.getProgress());
    }

    @Test
    public void stopResetsTheScreen() {
        // Stop after moving to track 1 puts the index back to 0, hides mini and stop, shows the
        // first title and zeroes both times and the bar.
        tap(a, R.id.btnPlay);
        tap(a, R.id.btnNxt);
        idle(5000);
        tap(a, R.id.btnStop);
        idle(500);
        assertFalse(mp.isPlaying());
        assertEquals(0, (int) ReflectionHelpers.getField(a, "currentSongIndex"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnMini).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnStop).getVisibility());
        assertEquals("Jai Ganesh Jai Ganesh (Aarti)", text(R.id.tvST));
        assertEquals("00:00", text(R.id.tvCT));
        assertEquals("00:00", text(R.id.tvTT));
        assertEquals(0, ((SeekBar) a.findViewById(R.id.spb)).getProgress());
    }

    @Test
    public void miniGoesHomeAndKeepsPlaying() {
        // Mini opens the home screen with NEW_TASK as its only flag, and the music goes on.
        tap(a, R.id.btnPlay);
        tap(a, R.id.btnMini);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(mp.isPlaying());
    }
}
