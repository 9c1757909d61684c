/*
 * Drives the slideshow on the player's wallpaper and the dialog that a tap on it opens, whose
 * buttons set the wallpaper, save the current track as ringtone or alarm tone, or cancel. Each
 * test builds its own MainActivity with Player.start(), moves time only through idle(), which runs
 * the main looper's queued work, and reads the activity's fields by name. The tone tests register
 * MediaStoreForOldApps under the media authority, so the activity's insert is recorded and
 * answered with id 1.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static fiona.appsganesh.chaturthi.artiandsongs.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wallpaper slideshow and the dialog behind a tap on the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity showing wall01
     * with a 5 s interval.
     */
    private final ActivityController<MainActivity> c = start();
    private final MainActivity a = c.get();

    private int wallpaper() {
        return background(a.findViewById(R.id.ivWallMP));
    }

    private Dialog tapWallpaper() {
        tap(a, R.id.ivWallMP);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void slideshowStepsThroughTheIntervalsAndPausesWithTheScreen() {
        // Each click on tv_is moves the interval on: 5, 10, one more value, then || for paused,
        // then 1, 3 and back to 5, as the clicks below trace.
        TextView is = (TextView) a.findViewById(R.id.tv_is);
        assertEquals("5", is.getText().toString());
        idle(5000);
        assertEquals(R.drawable.wall02, wallpaper());
        is.performClick();
        assertEquals("10", is.getText().toString());
        // At 9.9 s after the click wall02 still shows and at 10 s wall03 does, so the new interval
        // counts from the click.
        idle(9900);
        assertEquals(R.drawable.wall02, wallpaper());
        idle(100);
        assertEquals(R.drawable.wall03, wallpaper());
        is.performClick();
        is.performClick();
        assertEquals("||", is.getText().toString());
        // A whole minute while paused leaves the wallpaper as it was.
        idle(60000);
        assertEquals(R.drawable.wall03, wallpaper());
        is.performClick();
        assertEquals("1", is.getText().toString());
        idle(1000);
        assertEquals(R.drawable.wall04, wallpaper());
        is.performClick();
        assertEquals("3", is.getText().toString());
        is.performClick();
        assertEquals("5", is.getText().toString());
        // Twenty seconds with the activity paused move nothing, and 5 s after resume the next
        // image shows.
        c.pause();
        idle(20000);
        assertEquals(R.drawable.wall04, wallpaper());
        c.resume();
        idle(5000);
        assertEquals(R.drawable.wall05, wallpaper());
    }

    /**
     * After one step, btnswall sets the system wallpaper from the image then shown, scaled to the
     * display's width and height, then toasts and closes the dialog, and the slideshow goes on to
     * wall03 5 s later.
     */
    @Test
    public void setWallpaperScalesTheShownImageToTheDisplay() {
        idle(5000);
        Dialog d = tapWallpaper();
        d.findViewById(R.id.btnswall).performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Point size = new Point();
        a.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x, set.getWidth());
        assertEquals(size.y, set.getHeight());
        // The centre pixel must match a fixed colour, so a blank bitmap fails.
        assertEquals(Color.rgb(0, 90, 0), set.getPixel(size.x / 2, size.y / 2));
        assertEquals("Wallpaper has been set successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        idle(5000);
        assertEquals(R.drawable.wall03, wallpaper());
    }

    /**
     * The device's media store. An app that targets SDK 22 may name a file's path (_data), which
     * Robolectric's own media store refuses to every app.
     */
    public static class MediaStoreForOldApps extends ContentProvider {
        /**
         * Counts inserts, so the first gets id 1; each setTone call registers a new provider, so
         * the tone uri it checks ends in 1.
         */
        private long rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Taps the button in the wallpaper dialog, then checks that the file under
     * media/audio/dir/name on external storage holds exactly the track's raw bytes, that the first
     * insert names that file's path and sets IS_ALARM only for TYPE_ALARM, that the default tone
     * of that type is the inserted uri with id 1, and the toast.
     */
    private void setTone(int button, String dir, String name, int type, String toast)
            throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreForOldApps());
        // Read before the tap, so the expected bytes come from the track that was current when the
        // button was pressed.
        int track = ReflectionHelpers.getField(a, "currentSongIndex");
        tapWallpaper().findViewById(button).performClick();
        File f = new File(Environment.getExternalStorageDirectory(), "media/audio/" + dir + "/" + name);
        try (InputStream in = a.getResources().openRawResource(
                ((int[]) ReflectionHelpers.getField(a, "songs"))[track])) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(f.toPath()));
        }
        ShadowContentResolver.InsertStatement insert =
                shadowOf(a.getContentResolver()).getInsertStatements().get(0);
        assertEquals(f.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(type == RingtoneManager.TYPE_ALARM,
                insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals(ContentUris.withAppendedId(insert.getUri(), 1),
                RingtoneManager.getActualDefaultRingtoneUri(a, type));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneCopiesTheTrackAsOgg() throws Exception {
        setTone(R.id.btnsrt, "ringtones", "Jai Ganesh Jai Ganesh (Aarti).ogg", RingtoneManager.TYPE_RINGTONE,
                "Ringtone has been set!");
    }

    @Test
    public void alarmToneCopiesLaterTracksAsMp3() throws Exception {
        // Five taps of Next move five tracks on before the alarm tone is saved.
        for (int n = 0; n < 5; n++) {
            tap(a, R.id.btnNxt);
        }
        setTone(R.id.btnal, "alarm", "Ganesh Maala Mantra.mp3", RingtoneManager.TYPE_ALARM,
                "Alarm tone has been set!");
    }

    @Test
    public void cancelClosesTheDialogAndRestartsTheSlideshow() {
        // While the dialog is open the slideshow stands still for 10 s; after Cancel it steps 5 s
        // later.
        Dialog d = tapWallpaper();
        idle(10000);
        assertEquals(R.drawable.wall01, wallpaper());
        d.findViewById(R.id.btncan).performClick();
        assertFalse(d.isShowing());
        idle(5000);
        assertEquals(R.drawable.wall02, wallpaper());
    }
}
