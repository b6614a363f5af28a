// Stand-in for GameAnalytics' ad error (its SDK is not served): the values the project uses.
package com.gameanalytics.sdk;

public enum GAAdError {
    NoFill, InternalError
}
