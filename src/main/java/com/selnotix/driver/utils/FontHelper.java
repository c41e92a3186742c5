/*
 * Loads a font from the app's assets once, then walks the view tree depth-first and sets it on
 * each TextView it reaches. If the font can't be loaded, the error is logged and no view changes.
 */
package com.selnotix.driver.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a font from the assets on every TextView under a view.
 */
public class FontHelper {

    public static void applyFont(Context context, View root, String fontName) {
        try {
            applyFont(root, Typeface.createFromAsset(context.getAssets(), fontName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyFont(View view, Typeface typeface) {
        // Groups are only searched, never given the font themselves; only views that are not
        // groups are tested for TextView.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
