// Stand-in for AppLovin's SDK configuration (an ad service, not rebuilt): the project reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
