package com.valrera.android;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.XSAdSdk;

import org.junit.Test;

// The game's part, which is not rebuilt: its activity starts the SDK and shows a reward video.
// Run: mvn test -Dtest=Example
public class Example extends SdkTest {
    @Test
    public void run() throws Exception {
        XSAdSdk.init(activity, (action, json) -> System.out.println("game got " + action + ": " + json));
        XSAdSdk.showAd(new AdData(), callback);
        await(() -> events.contains("onAdOver"));
        System.out.println("game: the reward video's callback got " + events);
    }
}
