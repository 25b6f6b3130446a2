// Plain stand-in for the AdColony SDK (not served as a jar)
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward cReward);
}
