/*
 * Bridges Unity and the native ad and analytics code over UnityMessageManager. Incoming Unity
 * messages are reposted onto mainThreadHandler and dispatched by name to AdsManager or Analytics.
 * Outgoing messages wait in a queue until Unity sends the game setup message; the queue is then
 * flushed in arrival order, and later messages go straight through. HandleAdsStatus builds the
 * JSON ad-status heartbeat from AdsManager's readiness checks and from this class's own banner
 * visibility flag.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.lorvator.unitymessagemanager.OnUnityEvent;
import com.lorvator.unitymessagemanager.UnityMessageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMessageManagerHelper {
    public static UnityMessageManagerHelper instance = new UnityMessageManagerHelper();
    private Activity activityRef;
    private Handler mainThreadHandler;
    private boolean didGameSetup = false;
    /**
     * Messages sent before Unity reports setup wait here in order; OnGameSetup replays them and
     * then clears the list.
     */
    private ArrayList<Pair<String, String>> msgsToUnityBeforeGameSetup = new ArrayList<>();
    /**
     * Last visibility that Unity requested and that was applied; the status message reports this
     * flag, which is not read back from the banner view.
     */
    private boolean IsBADVisiable = false;

    /**
     * Must run before any Unity message arrives, because the listener posts through
     * mainThreadHandler, which is created here on the calling thread's Looper.
     */
    public void init(Activity activity) {
        this.activityRef = activity;
        mainThreadHandler = new Handler();
        //UnityMessageManager事件注册
        registerEvent();
    }

    //#region UnityMessageManager事件注册
    private void registerEvent() {
        //注册接收到消息后的回调，用于接收来自Unity的消息
        UnityMessageManager.setOnUnityEvent(new OnUnityEvent() {
            @Override
            public void onEvent(final String messageName, final String parameters) {
                Log.i("UMMOnAndroid", messageName + ":" + parameters);
                //确保下列事件在主线程执行
                mainThreadHandler.post(new Runnable() {
                    public void run() {
                        UnityMessageManagerHelper.this.onEvent(messageName, parameters);
                    }
                });
            }
        });
    }

    private void onEvent(String name, String parameters){
        // Names without a case are ignored. The Analytics cases pass parameters through unchanged
        // as the level ID or event name.
        switch (name){
            case UnityMessageManagerKeys.Game.Setup:
                OnGameSetup();
                // Sends the ad status right after the flush, so Unity receives current readiness
                // as soon as it is set up.
                HandleAdsStatus();
                break;

            case UnityMessageManagerKeys.Ads.InitBAD:
                AdsManager.instance.initBAD();
                break;
            case UnityMessageManagerKeys.Ads.SetBADVisiable:
                SetBADVisiable(parameters);
                break;

            case UnityMessageManagerKeys.Ads.InitIAD:
                AdsManager.instance.initIAD();
                break;
            case UnityMessageManagerKeys.Ads.ShowIAD:
                AdsManager.instance.showIAD();
                break;

            case UnityMessageManagerKeys.Ads.InitRAD:
                AdsManager.instance.initRAD();
                break;
            case UnityMessageManagerKeys.Ads.ShowRAD:
                AdsManager.instance.showRAD();
                break;

            case UnityMessageManagerKeys.Analytics.LevelStart:
                Analytics.instance.LevelStart(parameters);
                break;
            case UnityMessageManagerKeys.Analytics.LevelFail:
                Analytics.instance.LevelFail(parameters);
                break;
            case UnityMessageManagerKeys.Analytics.LevelComplete:
                Analytics.instance.LevelComplete(parameters);
                break;
            case UnityMessageManagerKeys.Analytics.CommonEvent:
                Analytics.instance.CommonEvent(parameters);
                break;
        }
    }

    private void OnGameSetup(){
        didGameSetup = true;
        // didGameSetup is set before the replay, so each sendMsgToUnity call here goes straight to
        // Unity instead of being added again to the list being iterated.
        for (Pair<String,String> msgToUnity : msgsToUnityBeforeGameSetup){
            sendMsgToUnity(msgToUnity.first, msgToUnity.second);
        }
        msgsToUnityBeforeGameSetup.clear();
    }

    public void sendMsgToUnity(String messageName, String parameters){
        if(didGameSetup)
            UnityMessageManager.sendMsgToUnity(messageName, parameters);
        else
            msgsToUnityBeforeGameSetup.add(new Pair<String, String>(messageName, parameters));
    }
    //#endregion

    //#region Main
    public void HandleAdsStatus(){
        // Readiness is read when the runnable runs, not when this is called, so a request made
        // inside an ad callback reflects the state after that callback. Example payload:
        // {"BAD":{"IsBADVisiable":true,"IsBADValid":true},"IAD":{"IsIADValid":false},"RAD":{"IsRADValid":true}}.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject paramJSON = new JSONObject();
                    {
                        JSONObject BADParam = new JSONObject();
                        BADParam.put("IsBADVisiable", IsBADVisiable);
                        BADParam.put("IsBADValid", AdsManager.instance.isBADValid());
                        paramJSON.put("BAD", BADParam);
                    }
                    {
                        JSONObject IADParam = new JSONObject();
                        IADParam.put("IsIADValid", AdsManager.instance.isIADReady());
                        paramJSON.put("IAD", IADParam);
                    }
                    {
                        JSONObject RADParam = new JSONObject();
                        RADParam.put("IsRADValid", AdsManager.instance.isRADReady());
                        paramJSON.put("RAD", RADParam);
                    }
                    Log.i("HandleAdsStatus", paramJSON.toString());
                    sendMsgToUnity(UnityMessageManagerKeys.HeartBeat.AdsStatus, paramJSON.toString());
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests made before any banner has loaded are dropped with no status update. Only the exact
     * string "0" hides the banner; "1", "true", an empty string or null all show it.
     */
    private void SetBADVisiable(String isVisiable){
        if(!AdsManager.instance.isBADValid()) return;

        if("0".equals(isVisiable)) {
            AdsManager.instance.setBADVisiable(false);
            IsBADVisiable = false;
        }
        else{
            AdsManager.instance.setBADVisiable(true);
            IsBADVisiable = true;
        }
        HandleAdsStatus();
    }
    //#endregion

    //#region 激励观看完广告,不论广告是否成功提供奖励
    public void OnPlayRewardVideoFinish(boolean isSuccessReward){
        // Both outcomes send an empty parameter string, and Unity tells them apart by the message
        // name.
        if(isSuccessReward) sendMsgToUnity(UnityMessageManagerKeys.Ads.OnRADFinish, "");
        else sendMsgToUnity(UnityMessageManagerKeys.Ads.OnRADCancel, "");
    }
    //#endregion
}
