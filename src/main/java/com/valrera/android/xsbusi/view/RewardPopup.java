/*
 * Shows "+amount" in an alert on the shared activity's UI thread, so it can be called from any
 * thread.
 */
package com.valrera.android.xsbusi.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.valrera.android.sdk.manager.AdVideoHelper;

public class RewardPopup {
    public static void showRewardPopup(int source, final int amount) {
        final Activity activity = AdVideoHelper.mainActivity.get();
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage("+" + amount).show());
    }
}
