/*
 * Launches the app as the system would and saves PNG screenshots of the start page and of the
 * player. The start page comes from the package manager's launch intent, the player from the
 * intent the Start click queued, and open() builds each from the class its intent names.
 * Player.device() runs first so the player's MediaPlayer has media info, and 3 s of idle let the
 * icons slide in before the second shot.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric, as Android does: the manifest's launcher, a tap
 * on Start, then the activity that its intent names. Saves a screenshot of each screen under
 * target/. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Player.device();
        Context app = RuntimeEnvironment.getApplication();
        Activity page = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screenshot(page, "start-page");
        page.findViewById(R.id.btnStart).performClick();
        Activity player = open(shadowOf(page).getNextStartedActivity());
        Player.idle(3000);
        screenshot(player, "player");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Animations are cleared so views are drawn at their resting place, not part-way through.
        clearAnimations(root);
        // NATIVE graphics mode makes draw() paint real pixels into this bitmap of the decor view's
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if target/ does not exist.
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void clearAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
