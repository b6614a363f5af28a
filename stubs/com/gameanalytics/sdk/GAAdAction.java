// Stand-in for GameAnalytics' ad action (its SDK is not served): the values the project uses.
package com.gameanalytics.sdk;

public enum GAAdAction {
    Loaded, Show, Clicked, Undefined
}
