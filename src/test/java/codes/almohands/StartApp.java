package codes.almohands;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the manifest's launcher activity as a device would, against the
 * server stand-in, prints the screen's visible texts and saves a screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server has to be up before setup(), which takes the activity through create, start
        // and resume, so anything the first screen asks for while starting has a server to reach.
        Harness.server();
        Intent launch = Harness.context().getPackageManager().getLaunchIntentForPackage("codes.almohands");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Started " + type.getSimpleName() + ", showing:");
        for (String text : Harness.texts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + Harness.screenshot(activity, "start").getAbsolutePath());
    }
}
