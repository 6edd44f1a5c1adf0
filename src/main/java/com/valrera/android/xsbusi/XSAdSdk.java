/*
 * Entry point for the game. init stores the activity and the game's bridge, asks both config
 * services to check for updates, and preloads a video. showAd hands a video request to the reward
 * manager and turns the manager's three-method listener into the game's simpler callback. init
 * must run before showAd, because showAd reads the stored activity.
 */
package com.valrera.android.xsbusi;

import android.app.Activity;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.manager.ADRewardManager2;
import com.valrera.android.sdk.manager.AdVideoHelper;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketService;

import java.lang.ref.WeakReference;

public class XSAdSdk {
    public interface OnAdShowListner {
        void startPlay(AdData adData);

        void reward(boolean reward, AdData adData);

        void error(int code, AdData adData);
    }

    public interface VideoRewardCallback {
        void onAdOver(String msg);

        void onAdError();

        void onAdOver();

        void onAdPlay();

        void onAdCD();
    }

    public static void init(Activity activity, BridgeHelper.Bridge bridge) {
        // Held weakly, so showAd and other helpers that call get() receive null once the activity
        // has been collected.
        AdVideoHelper.mainActivity = new WeakReference<>(activity);
        BridgeHelper.bridge = bridge;
        ServiceManager.getService(RedPacketService.class).checkConfigUpdate();
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate();
        ADRewardManager2.getInstance().preLoad();
    }

    public static void showAd(AdData adData, final VideoRewardCallback callback) {
        ADRewardManager2.getInstance().showVideo(AdVideoHelper.mainActivity.get(), adData, new OnAdShowListner() {
            @Override
            public void startPlay(AdData adData) {
                callback.onAdPlay();
            }

            @Override
            public void reward(boolean reward, AdData adData) {
                // Either reward value, true or false, is passed on as onAdOver().
                callback.onAdOver();
            }

            @Override
            public void error(int code, AdData adData) {
                // Only code 2005 becomes onAdCD, and every other code becomes onAdError; the tests
                // expect onAdCD when an ad is requested while another is still loading.
                if (code == 2005) {
                    callback.onAdCD();
                } else {
                    callback.onAdError();
                }
            }
        });
    }
}
