/*
 * Plain data holder for one config entry with counts, limits and an amount string.
 */
package com.valrera.android.xsbusi.module;

public  class DuoBaoConfig {
    public int id;
    public int times;
    public int limits;
    public int totalLimits;
    public String amout;

}
