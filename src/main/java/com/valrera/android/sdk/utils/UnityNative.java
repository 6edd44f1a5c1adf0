/*
 * Reads the device's Android ID through the shared activity, which must be set first or this
 * throws NullPointerException, and logs events at info level.
 */
package com.valrera.android.sdk.utils;

import android.provider.Settings;
import android.util.Log;

import com.valrera.android.sdk.manager.AdVideoHelper;

public class UnityNative {
    public static String getPhoneID() {
        return Settings.Secure.getString(AdVideoHelper.mainActivity.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void OnEvent(String event) {
        Log.i("UnityNative", event);
    }
}
