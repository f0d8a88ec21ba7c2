/*
 * Test helper that dumps a view tree. texts walks the visible views depth-first and collects
 * non-empty TextView texts. show prints those texts under a heading, renders the root into an ARGB
 * bitmap and writes it as a PNG in the target directory.
 */
package com.getui.demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Prints what a window shows and saves it as a PNG under target/, for the start commands. */
public final class Screen {

    private Screen() {
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their texts are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the texts of the root view and saves it to target/NAME.png. */
    public static void show(String name, View root) throws IOException {
        System.out.println("=== " + name + " shows:");
        for (String text : texts(root)) {
            // Each text is trimmed, and its continuation lines are indented to line up under the
            // first.
            System.out.println("  " + text.trim().replace("\n", "\n  "));
        }
        // A view not yet laid out has size 0, and createBitmap rejects a size of 0, so each side
        // is at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + file.getAbsolutePath());
    }
}
