/*
 * Walks the app's opening screens in one run. It starts ContentServer, builds SplashActivity, and
 * then loops: idle the main looper for ten seconds, draw the window into a numbered PNG, then
 * build whatever activity the current one started. ActivityStart gets its start button clicked
 * first so that it launches the next screen. The loop ends at HomeActivity, at a screen that
 * starts nothing, or at one that fails to build.
 */
package com.landerex.nameart.piclab.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.yourname.pub.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import contentserver.ContentServer;

/**
 * The run command (README): starts the content stand-in server, launches the app at SplashActivity under Robolectric,
 * follows the screens it opens up to home (splash, start screen, home) and saves what each shows as target/screens/N-Name.png.
 * Not part of `mvn test`: run it with -Dtest=RunScreens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunScreens {

    /**
     * Numbers the saved files in capture order; save increments it before use, so the first file
     * is 1-SplashActivity.png.
     */
    private int count;

    @Test
    public void run() throws Exception {
        ContentServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            // Ten seconds of looper time lets timed work such as animations and delayed routing
            // run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            save(screen);
            if (screen instanceof ActivityStart) {
                screen.findViewById(R.id.startButton).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Home is the last screen captured, even if it started another activity.
            Intent next = screen instanceof HomeActivity ? null : shadowOf(screen).getNextStartedActivity();
            screen = null;
            if (next != null) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (RuntimeException | LinkageError e) {
                    System.out.println(next.getComponent().getShortClassName() + " did not start: " + e);
                }
            }
        }
    }

    private void save(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size; NATIVE graphics mode makes draw fill it
        // with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++count + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on the first save; later calls find it already there.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
