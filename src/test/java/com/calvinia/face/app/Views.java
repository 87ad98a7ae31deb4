/*
 * Depth-first search helpers over a view tree; withText builds on find with a text predicate.
 */
package com.calvinia.face.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds views in a view tree, as a user finds them on the screen. */
public final class Views {

    /** The first view of the tree, depth first, that matches; null when none does. */
    public static View find(View view, Predicate<View> match) {
        // The root is tested before its children, so a matching parent wins over a matching child.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first text view of the tree showing the text. */
    public static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
