/*
 * Shares the game's activity statically, held weakly so it can still be garbage-collected, in
 * which case get() gives null.
 */
package com.valrera.android.sdk.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdVideoHelper {
    public static WeakReference<Activity> mainActivity;
}
