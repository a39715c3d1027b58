/*
 * Starts the login screen at 960×540 landscape with native rendering, against a panel server
 * started in the test. It then prints each shown text, or a hint in brackets when a box is empty,
 * and saves a PNG.
 */
package com.galtevel.playersub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevel.playersub.d.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import panel.PanelServer;

/**
 * The README's start command: the panel stand-in on this machine, the app's panel setting pointed
 * at it, the launcher started; prints the first screen's text and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        PanelServer panel = PanelServer.start(0);
        // panel_url must be stored before the activity is built, so that the login screen talks to
        // this server.
        PrefsUtil.putString("panel_url", panel.baseUrl());
        System.out.println("Panel stand-in at " + panel.baseUrl());
        View root = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        print(root);
        // After setup the decor view is laid out at the configured size. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
        panel.stop();
    }

    /**
     * Walks the tree depth first. Only TextViews, including EditTexts, are printed, and isShown
     * also accounts for hidden ancestors.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
