/*
 * Contract for a video ad provider: showVideo answers through an XSAdSdk.OnAdShowListner, and
 * checkAdStatus returns an ATAdStatusInfo snapshot.
 */
package com.valrera.android.sdk.manager;

import android.app.Activity;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.XSAdSdk;

public interface IAdVideoService {
    void showVideo(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner);

    ATAdStatusInfo checkAdStatus();

    void clearPlay();

    void preLoad();

    String getVideoType();
}
