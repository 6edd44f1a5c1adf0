/*
 * Fetches base/init/config through BaseService and exposes randomRewardPage, which is 0 until a
 * config arrives.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.BaseRespBean;

public class InitConfigService extends BaseService<InitConfigService.InitConfig> {
    public static class InitConfig extends BaseRespBean {
        public Data data;
    }

    public static class Data {
        public int randomRewardPage;
    }

    @Override
    protected String getRequestAction() {
        return "base/init/config";
    }

    public int getRandomRewardPage() {
        // A successful reply without data throws NullPointerException here.
        return config == null ? 0 : config.data.randomRewardPage;
    }
}
