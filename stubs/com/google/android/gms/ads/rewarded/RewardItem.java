/* Stand-in for AdMob's reward, handed to the reward listener. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
