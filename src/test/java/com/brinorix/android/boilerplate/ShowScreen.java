package com.brinorix.android.boilerplate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the program under Robolectric and prints what the screen shows: the view tree with its
 * texts, and target/screen.png. Not part of the test suite; run it with
 * {@code mvn -q test -Dtest=ShowScreen}, and add {@code -Dclick="text,text"} to click the views
 * with those texts, one after the other, before the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {

    @Test
    public void show() throws IOException, InterruptedException {
        ProgramStart program = ProgramStart.start();
        View root = program.activity().getWindow().getDecorView();
        String clicks = System.getProperty("click", "");
        for (String text : clicks.split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            TextView view = ProgramStart.find(root, text);
            System.out.println(view == null ? "Nothing shows \"" + text + "\"" : "Click \"" + text + "\"");
            if (view != null) {
                view.performClick();
                ProgramStart.idle();
            }
        }
        // what a screen loads in the background reaches it through the main looper
        Thread.sleep(1000);
        ProgramStart.idle();
        print(program.activity().findViewById(android.R.id.content), "");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        program.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"" + (view.hasOnClickListeners() ? " (click)" : "");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
