// Stand-in for AppLovin MAX's loaded ad (an ad service, not rebuilt): the project reads nothing from it.
package com.applovin.mediation;

public interface MaxAd {
}
