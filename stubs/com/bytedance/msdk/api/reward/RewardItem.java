// Stand-in for the ad network's SDK, which no registry serves.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
