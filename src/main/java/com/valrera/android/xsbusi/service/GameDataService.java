/*
 * Keeps the player's amount in private shared preferences, reached through the shared activity,
 * which must be set before construction.
 */
package com.valrera.android.xsbusi.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrera.android.sdk.manager.AdVideoHelper;

public class GameDataService {
    private final SharedPreferences preferences = AdVideoHelper.mainActivity.get().getSharedPreferences("xs_game_data", Context.MODE_PRIVATE);

    public int getAmount() {
        return preferences.getInt("amount", 0);
    }

    public void onReward(int source, int amount) {
        // Adds to the stored total, which counts as 0 when none is stored; for example, 10 then 36
        // stores 46.
        preferences.edit().putInt("amount", getAmount() + amount).apply();
    }
}
