/*
 * Server reply whose data wraps the flower configuration object.
 */
package com.valrera.android.xsbusi.module;

public class RedPacketConfigV2 extends BaseRespBean {
    public Data data;

    public static class Data {
        public FlowerConfigBean flowerConfigs;
    }
}
