/*
 * Exercises the SDK end to end: the reward video flow through XSAdSdk and ADRewardManager2, and
 * the red packet service's config, selling, level reports and delayed interstitial against the
 * local GameServer. TTRewardAd answers on the main looper, so each idle() is the point where loads
 * and shows complete.
 */
package com.valrera.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.manager.ADRewardManager2;
import com.valrera.android.sdk.manager.AdID;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class XSAdSdkTest extends SdkTest {
    private void init() throws InterruptedException {
        XSAdSdk.init(activity, (action, json) -> events.add(action + " " + json));
        // Configs arrive asynchronously, so init waits until both services hold one.
        await(() -> service.getFruitShopConfig() != null && ServiceManager.getService(InitConfigService.class).isServiceReady());
    }

    @Test
    public void showWithNoneReadyLoadsAndPlaysOnceCached() {
        XSAdSdk.showAd(new AdData(), callback);
        idle();
        // No ad was ready, so one show must both load and play within a single idle().
        assertEquals(List.of("onAdPlay", "onAdOver"), events);
    }

    @Test
    public void showWhileLoadingAnswersCdAndStillPlays() {
        XSAdSdk.init(activity, null);
        // init with a null bridge starts a preload, so this show meets a pending load and is
        // answered at once with onAdCD, yet it still plays after idle().
        XSAdSdk.showAd(new AdData(), callback);
        assertEquals(List.of("onAdCD"), events);
        idle();
        assertEquals(List.of("onAdCD", "onAdPlay", "onAdOver"), events);
    }

    @Test
    public void preloadedAdPlaysAtOnceAndTheNextLoads() {
        manager.preLoad();
        idle();
        XSAdSdk.showAd(new AdData(), callback);
        // Right after showAd no load is pending; by the end of idle() another ad is ready.
        assertFalse(manager.checkAdStatus().loading);
        idle();
        assertEquals(List.of("onAdPlay", "onAdOver"), events);
        assertTrue(manager.checkAdStatus().ready);
    }

    @Test
    public void statusIsLoadingThenReadyWithTheAdsEcpm() {
        manager.preLoad();
        assertTrue(manager.checkAdStatus().loading && !manager.checkAdStatus().ready);
        idle();
        assertTrue(manager.checkAdStatus().ready && !manager.checkAdStatus().loading);
        // The fill set in start() is 1500, and the status reports 1500 / 100 = 15.0.
        assertEquals(15.0, manager.checkAdStatus().ecpm, 0);
    }

    @Test
    public void clearedShowNoLongerPlays() {
        XSAdSdk.showAd(new AdData(), callback);
        // Because it is cleared before idle() can run it, the pending show gives no callback,
        // while the loaded ad stays ready.
        manager.clearPlay();
        idle();
        assertEquals(List.of(), events);
        assertTrue(manager.checkAdStatus().ready);
    }

    @Test
    public void failedLoadGivesItsCode() {
        // A fill of 0 makes every load fail with AdError.NO_FILL, which the listener receives as
        // its error code and records as "error 20005".
        TTRewardAd.setFill(0);
        manager.showVideo(activity, new AdData(), recorder(XSAdSdk.OnAdShowListner.class));
        idle();
        assertEquals(List.of("error " + AdError.NO_FILL), events);
    }

    @Test
    public void configArrivesAfterInit() throws Exception {
        assertFalse(service.isServiceReady());
        assertEquals("ERROR_REDPACKETSERVICE_NOTREADY", ShadowLog.getLogsForTag("XSSDKDebug").get(0).msg);
        assertNull(service.getFruitShopConfig());
        // The server must see the config action only once across this early sell and the init that
        // follows.
        service.sellFruit(1, 1);
        init();
        assertEquals(1, Collections.frequency(server.actions, "base/tv/config/v3"));
        assertEquals(12, service.getFruitShopConfig().flowerShopConfs.get(1).sellPrice);
    }

    @Test
    public void sellFruitPaysThePlayerOnceAndAnswersErrors() throws Exception {
        // Seeds 10 locally, so after the 36 paid below, the total is 10 + 36 = 46.
        new GameDataService().onReward(0, 10);
        init();
        service.sellFruit(2, 3);
        // The repeated sell gives no second event and no second red/beans request.
        service.sellFruit(2, 3);
        await(() -> !events.isEmpty());
        assertEquals(List.of("sell {\"code\":0,\"msg\":\"领取成功\",\"id\":2,\"amount\":36}"), events);
        // The server stores 46, the new total, not the 36 paid, so the red/beans request carries
        // the player's total.
        assertEquals("46", server.state.get("amount"));
        assertEquals(1, Collections.frequency(server.actions, "red/beans"));
        assertEquals(46, new GameDataService().getAmount());
        assertEquals("+36", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        service.sellFruit(9, 1);
        // This is read without await or idle, so the error answer for id 9 is delivered
        // synchronously.
        assertEquals("sell {\"code\":1002,\"msg\":\"售卖额度未开启\"}", events.get(1));
        server.stop();
        // With the server stopped, the answer carries code -1 and the connection error text, plus
        // id 1 and the 5 it would have paid.
        service.sellFruit(1, 1);
        await(() -> events.size() == 3);
        assertTrue(events.get(2).matches("sell \\{\"code\":-1,\"msg\":\".*Connection refused.*\",\"id\":1,\"amount\":5}"));
    }

    @Test
    public void reportLevelReachesTheServer() throws Exception {
        service.reportLevel(7);
        // Passes once the server has stored gateNumber "7" from gate/num; otherwise await fails
        // after about five seconds.
        await(() -> "7".equals(server.state.get("gateNumber")));
    }

    @Test
    public void interstitialShowsHalfASecondLater() throws Exception {
        service.showIntersitialDelay(42);
        // The interstitial is scheduled on the main looper 500 ms from now instead of running at
        // once.
        assertEquals(SystemClock.uptimeMillis() + 500, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Read by reflection to see the ad that the delayed task handed to the manager.
        AdData ad = (AdData) field(ADRewardManager2.class, "adData").get(manager);
        // The number given fills both id and source, and the type is "interstitial".
        assertEquals("42 42 interstitial", ad.id + " " + ad.source + " " + ad.type);
        idle();
        // After idle(), the ad's adSourceId is the unit id stored under reward2_video.
        assertEquals(AdID.getAdID("reward2_video"), ad.adSourceId);
    }
}
