// Plain stand-in for the AdColony SDK (not served as a jar): the reward of an ad watched to its end
package com.adcolony.sdk;

public class AdColonyReward {
    /**
     * always true here; the SDK's reward reports whether it succeeded
     */
    public boolean success() {
        return true;
    }
}
