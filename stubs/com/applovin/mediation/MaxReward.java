// Stand-in for AppLovin MAX (ad mediation): the reward a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
}
