/*
 * Serves the reward config fetched from base/tv/config/v3 and the fruit selling flow built on it.
 * The expired flag starts true and turns false after a successful config update; until then
 * isServiceReady asks for an update and reports not ready. sellFruit finds the shop item by id,
 * marks the id in selling, and flowerReward posts the sale; each request callback releases the id
 * and reports the outcome to the bridge as a sell callback. It also reports levels and shows
 * delayed interstitial ads.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.BridgeHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.module.BaseRespBean;
import com.valrera.android.xsbusi.module.FlowerConfigBean;
import com.valrera.android.xsbusi.module.FlowerShopItem;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.utils.XSSDKDebug;
import com.valrera.android.xsbusi.view.RewardPopup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class RedPacketService extends BaseService<RedPacketConfigV2> {
    private static final int CODE_ITEM_ERROR = 1002;
    /**
     * Starts true so the service is not ready until the first config update succeeds.
     */
    private boolean expired = true;
    public static final int PAYMENT_SOURCE_DUOBAO = 101;
    public static final int PAYMENT_SOURCE_INVEST = 102;

    public static final int REWARD_SOURCE_INVEST = 1;
    public static final int REWARD_SOURCE_FLOWER = 2;

    /**
     * Bound to the main looper, so delayed interstitials run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected String getRequestAction() {
        return "base/tv/config/v3";
    }

    @Override
    protected boolean isUpdateBlocked() {
        return true;
    }

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
    }

    /**
     * Posts the level with starts fixed at 0; every result callback is empty, so failures are
     * ignored.
     */
    public void reportLevel(int level) {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("gateNumber",level);
        params.put("starts",0);
        postRequest("gate/num", params, new RequestHandler<BaseRespBean>() {
            @Override
            public void onPostRequestSuccess(String action, BaseRespBean data, String msg) {
            }

            @Override
            public void onPostRequestServerError(String action, String code, String msg) {
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
            }
        });
    }

    /**
     * Waits 500 ms, then shows an interstitial whose id and source are both the given source id;
     * all ad callbacks are empty.
     */
    public  void showIntersitialDelay(final int sourceId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdData adData = new AdData();
                adData.setId(sourceId + "");
                adData.setSource(sourceId + "");
                adData.setType("interstitial");
                XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {
                    @Override
                    public void onAdOver(String msg){

                    }

                    @Override
                    public void onAdError(){

                    }

                    @Override
                    public void onAdOver() {

                    }

                    @Override
                    public void onAdPlay() {

                    }

                    @Override
                    public void onAdCD() {

                    }
                });
            }
        },500);
    }

    /**
     * Returns null when the config or its flower part is missing, after reporting a config error.
     */
    public FlowerConfigBean getFruitShopConfig() {
        if(!isConfigDataReady()) {
            return null;
        }
        return config.data.flowerConfigs;
    }

    /**
     * Ids with a sale request in flight; a second sellFruit for the same id is dropped until the
     * request answers.
     */
    Set<Integer> selling = new HashSet<>();
    //售卖
    public synchronized void sellFruit(int id, int amount) {
        //找一樣的id
        FlowerShopItem shopItem = null;
        if(isConfigDataReady()) {
            // No break, so if ids repeat, the last matching item wins.
            for (FlowerShopItem item : config.data.flowerConfigs.flowerShopConfs) {
                if(item.id == id) {
                    shopItem = item;
                }
            }
        }

        // An unknown id or missing config is reported as 1002 with no item, so selling is left
        // unchanged.
        if(shopItem == null) {
            sendFlowerRewardCallback(CODE_ITEM_ERROR,"售卖额度未开启", null, 0);
            return;
        }


        //已经再处理卖掉逻辑了，拦截
        if(selling.contains(id)) {
            // Returns without any callback, so the caller hears only the first request's result.
            return;
        }

        selling.add(id);
        flowerReward(shopItem, amount);

    }

    //卖
    private void flowerReward(final FlowerShopItem shopItem, int amount) {
        try {
            Map<String,Object> params = new HashMap<>();
            // Sale value is price times count, e.g. sellPrice 50 and amount 3 give 150.
            final int fAmount = shopItem.sellPrice * amount;
            // The amount sent is the player's current total plus the sale value, as a string, e.g.
            // 1000 + 150 sends "1150"; only fAmount is credited locally on success.
            params.put("amount","" + (ServiceManager.getService(GameDataService.class).getAmount() + fAmount));
            params.put("type",3);
            params.put("double",false);
            params.put("id",shopItem.id);

            postRequest("red/beans", params, new RequestHandler<BaseRespBean>() {
                @Override
                public void onPostRequestSuccess(String action, BaseRespBean data, String msg) {
                    selling.remove(shopItem.id);
                    ServiceManager.getService(GameDataService.class).onReward(REWARD_SOURCE_FLOWER, fAmount);
                    sendFlowerRewardCallback(0,"领取成功", shopItem, fAmount);

                    // Shows the popup with a chance of getRandomRewardPage percent: nextInt(100)
                    // gives 0 to 99, so 30 shows it about 30 times in 100, 0 never, and 100 or
                    // more always.
                    if (new Random().nextInt(100) < ServiceManager.getService(InitConfigService.class).getRandomRewardPage()) {
                        RewardPopup.showRewardPopup(REWARD_SOURCE_FLOWER, fAmount);
                    }
                }

                @Override
                public void onPostRequestFail(String action, int code, String msg) {
                    sendFlowerRewardCallback(code,msg, shopItem, fAmount);
                }

                @Override
                public void onPostRequestServerError(String action, String code, String msg) {
                    // Server error codes arrive as strings, so they are reported as -1.
                    sendFlowerRewardCallback(-1,msg, shopItem, fAmount);

                }
            });
        }catch (Exception e) {

        }

    }

    /**
     * Releases the item's id from selling, then sends code, msg and, when an item is given, its id
     * and amount as JSON to the bridge under sell; errors while building or sending are swallowed.
     */
    private void sendFlowerRewardCallback(int code, String msg, FlowerShopItem item, int amount) {
        try {
            if(item != null) {
                selling.remove(item.id);
            }
            JSONObject json = new JSONObject();
            json.put("code",code);
            json.put("msg",msg);
            if(item != null) {
                json.put("id",item.id);
                json.put("amount",amount);
            }
            BridgeHelper.getBridge().XSSdkCallback("sell",json.toString());
        }catch (Exception e) {

        }

    }

    /**
     * Needs config, its data and flowerConfigs all present; a miss reports a config error and
     * returns false.
     */
    private boolean isConfigDataReady() {
        if(config == null || config.data == null || config.data.flowerConfigs == null) {
            reportConfigError();
            return false;
        }
        return true;
    }

    @Override
    public boolean isServiceReady() {
        // While expired, each call asks for a config update and logs an error; the service stays
        // unavailable until onUpdateConfigSuccess clears the flag.
        if(isExpired()) {
            checkConfigUpdate();
            XSSDKDebug.onError("ERROR_REDPACKETSERVICE_NOTREADY");
            return false;
        }

        return true;
    }
}
