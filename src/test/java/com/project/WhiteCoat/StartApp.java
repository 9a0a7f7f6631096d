package com.project.WhiteCoat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the backend stand-in, then the app from its launcher under Robolectric.
 * Prints the texts of the first screen and writes its picture to target/start-screen.png.
 * Not part of the test run: `mvn -q test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Real pixels come from the class's native graphics mode. Without it the picture would not
     * show the screen.
     */
    @Test
    public void start() throws Exception {
        Activity first = startApp();
        View screen = first.getWindow().getDecorView();
        System.out.println("App started at " + backend.baseUrl() + ": " + first.getClass().getSimpleName());
        System.out.println("The screen shows: " + texts(screen));
        // The bitmap takes the decor view's laid-out size. createBitmap refuses a width or height
        // of 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which under Maven is the
        // module root holding target.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
