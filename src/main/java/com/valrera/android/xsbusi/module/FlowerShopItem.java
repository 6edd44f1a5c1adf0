/*
 * One shop entry: item id and its price per unit sold.
 */
package com.valrera.android.xsbusi.module;

public class FlowerShopItem {
    public int id;
    public int sellPrice;
}
