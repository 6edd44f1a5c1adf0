/*
 * Keeps a list of reward video ads for one slot, loads a new one when none is ready, and shows a
 * ready one with a play listener that reports start, reward and errors to the caller. Loads are
 * throttled by the shared loadStart time: a new load may begin only when no ad is ready and more
 * than 10 seconds have passed since it, and it returns to 0 once a load fails or caches. A show
 * request made while a load is in flight is parked through updateListener, and onRewardVideoCached
 * plays it later. Failed ads are destroyed after the next successful load.
 */
package com.valrera.android.sdk.manager;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.msdk.base.TTBaseAd;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSAdSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ADRewardManager2 implements IAdVideoService {
    /**
     * Single shared instance, created lazily by getInstance on its first call.
     */
    private static ADRewardManager2 adManager;
    /**
     * Set true when a load callback is created and false on fail, load or cache; checkAdStatus
     * reports it.
     */
    private boolean loading;
    /**
     * Time the current load run began, or 0 when none is running; 0 lets the 10 second check in
     * loadRewardAd pass at once.
     */
    private volatile long loadStart = 0;

    /**
     * When true, the next cached ad is shown at once to the stored listener and adData.
     */
    private volatile boolean waitForPlay = false;

    /**
     * Every ad started here and not yet shown or destroyed; getReadyReward scans it in insertion
     * order.
     */
    private List<TTRewardAd> mRewardVideoAds = new ArrayList<>();

    /**
     * Ads whose load failed; they stay in mRewardVideoAds until clearFailedAd destroys them after
     * a later success.
     */
    private List<TTRewardAd> mFailedAds = new ArrayList<>();

    public static ADRewardManager2 getInstance() {
        if(adManager == null) {
            adManager = new ADRewardManager2();
        }
        return adManager;
    }

    /**
     * Does nothing while an ad is ready. Otherwise it starts a load, records the start time and
     * stores waitForPlay, listner and adData for the cache callback; e.g. a call 4 seconds after a
     * load began is dropped, while one at 11 seconds starts a second load.
     */
    public void loadRewardAd(final AdData adData, XSAdSdk.OnAdShowListner listner ,boolean waitForPlay) {
        if(getReadyReward() == null) {
            //10秒内只加载一个，防止loading过程中多次调用
            if(System.currentTimeMillis() - loadStart > 10000) {
                TTRewardAd rewardAd = new TTRewardAd(AdVideoHelper.mainActivity.get(), AdID.getAdID("reward2_video"));
                rewardAd.loadRewardAd(getAdSlot(), new AdLoadListener(rewardAd));
                onAdLoadStart();
                mRewardVideoAds.add(rewardAd);
                updateListener(waitForPlay,listner,adData);
            }
        }
    }

    /**
     * Returns the first ad in list order whose isReady is true, or null.
     */
    private TTRewardAd getReadyReward() {
        for (TTRewardAd v: mRewardVideoAds) {
            if(v.isReady()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Keeps the earliest start time: a load started while loadStart is nonzero does not move it.
     */
    private synchronized void onAdLoadStart() {
        if (loadStart == 0) {
            loadStart = System.currentTimeMillis();
        }
    }

    private AdSlot getAdSlot() {
        return new AdSlot.Builder()
                .setUserID(UnityNative.getPhoneID())
                .setOrientation(1)
                .setTTVideoOption(new TTVideoOption.Builder()
                        .setMuted(false) //设置是否静音
                        .build())
                .build();
    }

    // 通过反射读取已加载广告的 eCPM
    private double checkECPM(TTRewardAd ad) {
        // Reads the ad's private field a, invokes method z on that object to get its list of base
        // ads, and returns the first one's getCpm divided by 100, e.g. 1234 becomes 12.34. Any
        // reflection error, or a null or empty list, gives 0.
        try {
            Method getAds = Class.forName("a.a.a.c.g.d").getDeclaredMethod("z");
            getAds.setAccessible(true);

            Field f = TTRewardAd.class.getDeclaredField("a");
            f.setAccessible(true);
            Object innerAd = f.get(ad);

            List<TTBaseAd> ads = (List<TTBaseAd>) getAds.invoke(innerAd);
            if(ads != null) {
                for (TTBaseAd b :ads) {
                    return b.getCpm() / 100.0;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Drops the ad from the list and destroys it; used after close and for failed ads.
     */
    private void cleanRewardAd(TTRewardAd ad) {
        mRewardVideoAds.remove(ad);
        ad.destroy();
    }

    private void clearFailedAd() {
        try {
            // cleanRewardAd changes only mRewardVideoAds, so iterating mFailedAds here is not
            // disturbed; any exception skips the clear.
            for (TTRewardAd ad: mFailedAds) {
                cleanRewardAd(ad);
            }
            mFailedAds.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Load callback tied to one ad; it reads the manager's shared listener, adData and waitForPlay
     * at callback time, not the values from the call that started the load.
     */
    private class AdLoadListener implements TTRewardedAdLoadCallback {
        private TTRewardAd rewardAd;
        public AdLoadListener(TTRewardAd rewardAd) {
            this.rewardAd = rewardAd;
            loading = true;
        }

        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            loading = false;
            // Resetting loadStart lets the next loadRewardAd or showRewardedVideo start a load at
            // once instead of waiting out the 10 seconds.
            loadStart = 0;
            if(listener != null) {
                listener.error(adError.code, adData);
            }
            mFailedAds.add(rewardAd);
        }

        @Override
        public void onRewardVideoAdLoad() {
            loading = false;
            // Removes this ad first so clearFailedAd does not destroy the ad that just loaded.
            mFailedAds.remove(rewardAd);
            clearFailedAd();
        }

        @Override
        public void onRewardVideoCached() {
            loading = false;
            // Plays the request parked by loadRewardAd or showRewardedVideo; showRewardedVideo
            // clears the parked state before showing, so it plays once.
            if(waitForPlay) {
                showRewardedVideo(adData, listener);
            }
            // Logs the load time in milliseconds before loadStart is reset; e.g. a load begun at
            // 1000 and cached at 4500 reports 3500.
            UnityNative.OnEvent("ADLOAD_REWARD_TIME:" + AdID.getAdID("reward2_video") + ":" + (System.currentTimeMillis() - loadStart));
            loadStart = 0;
            checkECPM(this.rewardAd);
        }
    }

    /**
     * Play callback for one shown ad, holding the adData and listener of the show call that
     * started it.
     */
    private class AdPlayListener implements TTRewardedAdListener {
        private AdData adData;
        private XSAdSdk.OnAdShowListner listner;
        private TTRewardAd rewardAd;

        public AdPlayListener(AdData adData, XSAdSdk.OnAdShowListner listner, TTRewardAd rewardAd) {
            this.adData = adData;
            this.listner = listner;
            this.rewardAd = rewardAd;
        }

        @Override
        public void onRewardedAdShow() {
            if(listner != null) {
                adData.setAdSourceId(rewardAd.getAdNetworkRitId() + "");
                listner.startPlay(adData);
            }
            // Starts loading the next ad as soon as this one is on screen, so a later show may
            // find one ready.
            loadRewardAd(null, null, false);
        }

        @Override
        public void onRewardClick() {

        }

        @Override
        public void onRewardedAdClosed() {
            if(listner != null) {
                listner.reward(true, adData);
            }
            // The reward is reported as true on close; the shown ad is then destroyed.
            cleanRewardAd(this.rewardAd);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            if(listner != null) {
                listner.error(-1, adData);
            }
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {

        }
    }

    private XSAdSdk.OnAdShowListner listener;
    private AdData adData;

    /**
     * With a ready ad, it clears any parked request, takes the ad out of the list so it cannot be
     * picked twice, and shows it on the UI thread. Without one, it starts a load that plays when
     * cached, or, if a load began within the last 10 seconds, reports error 2005 and parks this
     * request for the pending load.
     */
    public void showRewardedVideo(final AdData adData, final XSAdSdk.OnAdShowListner listner) {
        TTRewardAd rewardAd = getReadyReward();
        if (rewardAd != null) {
            updateListener(false,null,null);
            mRewardVideoAds.remove(rewardAd);
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardAd.showRewardAd(AdVideoHelper.mainActivity.get(), new AdPlayListener(adData,listner,rewardAd));
                }
            });
        } else {
            if(System.currentTimeMillis() - loadStart > 10 * 1000) {
                loadRewardAd(adData, listner,true);
            } else {
                listner.error(2005,adData);
                updateListener(true,listner,adData);
            }
        }
    }

    public void updateListener(boolean wait,XSAdSdk.OnAdShowListner listner,AdData adData) {
        waitForPlay = wait;
        this.listener = listner;
        this.adData = adData;
    }

    @Override
    public void showVideo(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner) {
        showRewardedVideo(adData, listner);
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        boolean ready = false;
        double ecpm = 0;
        TTRewardAd rewardAd = getReadyReward();
        if(rewardAd != null) {
            ready = true;
            ecpm = checkECPM(rewardAd);
        }

        return new ATAdStatusInfo(ready, loading, ecpm);
    }

    @Override
    public void clearPlay() {
        updateListener(false,null,null);
    }

    @Override
    public void preLoad() {
        // Clears any parked request so the preloaded ad is not played automatically.
        clearPlay();
        loadRewardAd(null,null,false);
    }

    @Override
    public String getVideoType() {
        return "Reward2";
    }


}
