/*
 * Wraps the list of flower shop items read from the config.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

public class FlowerConfigBean {
    public List<FlowerShopItem> flowerShopConfs;
}
