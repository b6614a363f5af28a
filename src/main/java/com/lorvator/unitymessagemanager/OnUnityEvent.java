/*
 * Callback through which tagged event messages from Unity are delivered.
 */
package com.lorvator.unitymessagemanager;

public interface OnUnityEvent {
    public void onEvent(String tag, String message);
}
