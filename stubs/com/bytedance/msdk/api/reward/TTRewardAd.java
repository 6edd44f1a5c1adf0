// Stand-in for the ad network's SDK, which no registry serves.
// Like the network, it answers later on the main looper.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.TTBaseAd;

import a.a.a.c.g.d;

public class TTRewardAd {
    private static double fillCpm = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final d a = new d();
    private boolean ready;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // the price in cents of the ads that it fills; 0: no fill
    public static void setFill(double cpm) {
        fillCpm = cpm;
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (adUnitId == null || fillCpm <= 0) {
                callback.onRewardVideoLoadFail(new AdError(AdError.NO_FILL));
                return;
            }
            a.ads.add(new TTBaseAd(fillCpm));
            callback.onRewardVideoAdLoad();
            ready = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Plays nothing: this stub fires show, complete, reward and close in one posted task, while
     * the real ad reaches them only as the user watches.
     */
    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        handler.post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem());
            listener.onRewardedAdClosed();
        });
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        ready = false;
        a.ads.clear();
    }
}
