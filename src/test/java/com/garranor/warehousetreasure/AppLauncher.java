package com.garranor.warehousetreasure;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * "Start the program" (./start): boots WTMyApp and the launcher activity under Robolectric, follows the
 * program to its first screen, prints the screen's view tree and writes a screenshot. Not a test: surefire's
 * default pattern does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppFlow.INSTANCE.linkAppFolder();
        Activity activity = AppFlow.INSTANCE.start();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("screen:      " + activity.getClass().getName());
        System.out.print(AppFlow.INSTANCE.dump(activity.getWindow().getDecorView(), "  ", new StringBuilder()));
        File png = new File("target/screenshots/start.png");
        AppFlow.INSTANCE.screenshot(activity, png, 480, 800);
        System.out.println("screenshot:  " + png.getPath());
    }
}
