// Stand-in for AppLovin MAX (ad mediation): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getCreativeId();

    String getNetworkName();

    double getRevenue();
}
