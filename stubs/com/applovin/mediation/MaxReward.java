// Stand-in for AppLovin MAX's reward (an ad service, not rebuilt): the project reads nothing from it.
package com.applovin.mediation;

public class MaxReward {
}
