package me.alraria.qinlauncher2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import me.alraria.qinlauncher2.view.LauncherActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host. It boots MyApplication from the manifest, opens
 * LauncherActivity as the HOME intent does, and writes a picture of the screen to
 * target/home-screen.png. Run it with: mvn test -Dtest=HomeScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenStart {
    @Test
    public void start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The home screen sits over the wallpaper; a plain dark colour stands in for it.
        canvas.drawColor(Color.rgb(40, 60, 90));
        screen.draw(canvas);
        File picture = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen written to " + picture.getAbsolutePath());
    }
}
