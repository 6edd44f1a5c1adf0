/*
 * Snapshot of an ad's state: whether it is ready, whether it is still loading, and its eCPM, all
 * set together by the constructor.
 */
package com.valrera.android.sdk.manager;

public class ATAdStatusInfo {
    public boolean ready;
    public boolean loading;
    public double ecpm;

    public ATAdStatusInfo(boolean ready, boolean loading, double ecpm) {
        this.ready = ready;
        this.loading = loading;
        this.ecpm = ecpm;
    }
}
