// Stand-in for the ad network's SDK, which no registry serves. TTRewardAd's inner ad: z() gives the loaded ads.
package a.a.a.c.g;

import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.List;

public class d {
    public final List<TTBaseAd> ads = new ArrayList<>();

    List<TTBaseAd> z() {
        return ads;
    }
}
