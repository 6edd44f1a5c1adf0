// Stand-in for the ad network's SDK, which no registry serves.
package com.bytedance.msdk.base;

public class TTBaseAd {
    private final double cpm;

    public TTBaseAd(double cpm) {
        this.cpm = cpm;
    }

    public double getCpm() {
        return cpm;
    }
}
