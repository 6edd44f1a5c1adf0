// Stand-in for the ad network's SDK, which no registry serves.
package com.bytedance.msdk.api;

public class AdError {
    public static final int NO_FILL = 20005;
    public int code;

    public AdError(int code) {
        this.code = code;
    }
}
