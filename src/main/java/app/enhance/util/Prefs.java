/*
 * Opens the private SharedPreferences file named enhance through h_2.j on every call, so callers
 * always read and write that same file.
 */
package app.enhance.util;

import android.content.Context;
import android.content.SharedPreferences;

import c.a.a.b.g.h_2;

/** The enhance step's own preferences: how long its passes took and how often they ran. */
public class Prefs {

    public static SharedPreferences get() {
        return h_2.j.getSharedPreferences("enhance", Context.MODE_PRIVATE);
    }
}
