/*
 * Runs each shared instance's init after the base onCreate. It reads the static instance fields at
 * that moment, so replacing them beforehand changes which objects get initialised.
 */
package com.unity3d.player;

import android.os.Bundle;

/**
 * The game's activity: starts Analytics, AdsManager and the Unity message bridge with itself.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.instance.init(this);
        AdsManager.instance.init(this);
        UnityMessageManagerHelper.instance.init(this);
    }
}
