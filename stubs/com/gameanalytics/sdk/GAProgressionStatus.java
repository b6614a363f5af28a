// Stand-in for GameAnalytics' progression status (its SDK is not served): the values the project uses.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Fail, Complete
}
