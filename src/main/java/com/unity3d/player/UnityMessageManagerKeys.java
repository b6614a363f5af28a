package com.unity3d.player;

/**
 * Tag strings for messages exchanged with Unity. Each value is the nested class name, a dot and
 * the field name, so Ads.ShowRAD holds "Ads.ShowRAD". Keep that pattern for new keys so tags stay
 * unique across groups.
 */
public class UnityMessageManagerKeys {

    /**
     * The Setup payload carries appKey and appChannel, and either may be null.
     */
    public static final class Game {
        /**
         *          var gameInfo = {
         *                 "appKey": null,
         *                 "appChannel": null
         *           };
         */
        public static final String Setup = "Game.Setup";
    }

    /**
     * Keys are grouped per ad kind (RAD, IAD, BAD). Only RAD messages carry taskID, which ties an
     * ad to its task and appears again in the OnRADFinish and OnRADCancel payloads.
     */
    public static final class Ads {
        /**
         *          var adsParamsRAD = {
         *                 "adID": 8001, 广告Key
         *                 "taskID":0 任务Key，用来表示对应的任务
         *           };
         */
        public static final String InitRAD = "Ads.InitRAD";

        /**
         *          var adsParamsIAD = {
         *                 "adID": 6001 广告Key
         *           };
         */
        public static final String InitIAD = "Ads.InitIAD";


        /**
         *          var adsParamsBAD = {
         *                 "adID": 2025 广告Key
         *           };
         */
        public static final String InitBAD = "Ads.InitBAD";


        /**
         *          var adsParamsBAD = {
         *                 "adID": "8001",  广告Key
         *                 "adVisiable": true false
         *           };
         */
        public static final String SetBADVisiable = "Ads.SetBADVisiable";

        /**
         *          var adsParamsIAD = {
         *                 "adID": "6001",  广告Key
         *           };
         */
        public static final String ShowIAD = "Ads.ShowIAD";

        /**
         *          var adsParamsRAD = {
         *                 "adID": "8001",;  广告Key
         *                 "taskID":"0";   任务Key，用来表示对应的任务
         *           };
         */
        public static final String ShowRAD = "Ads.ShowRAD";

        /**
         * 这是任务结束时，如果是完成了获取回调
         * eventAdsParamsRAD = {
         * adID:8001,           广告Key
         * taskID:0             任务Key，用来表示对应的任务
         * }
         */
        public static final String OnRADFinish = "Ads.OnRADFinish";
        /**
         * eventAdsParamsRAD = {
         * adID:8001,           广告Key
         * taskID:0             任务Key，用来表示对应的任务
         * }
         */
        public static final String OnRADCancel = "Ads.OnRADCancel";
    }

    /**
     * 广告状态检测
     * eventAdsStatusParams = {
     * "adID": "",
     * "taskID":"",
     * "prepared": 0 or 1
     *},
     * 广告ID， 任务ID，任务需不需要准备，不准备就是false
     */
    public static final class HeartBeat {
        /**
         * The payload described above HeartBeat belongs to this key. Its prepared field is 0 or 1,
         * not a boolean.
         */
        public static final String AdsStatus = "HeartBeat.AdsStatus";
    }

    /**
     * CommonEvent pairs each value with its key by suffix: strParams0 goes with strParamKey0, and
     * intParams0 goes with intParamKey0.
     */
    public static final class Analytics {
        /**
         *          var eventCommEventParams = {
         *             "eventKey": "GoldGet"                                             事件类型
         *             "strParams0": "添加金币入口",                                        string value保存value
         *             "strParamKey0": "GoldAddType"                                     string key值 此处key 为GoldAddType
         *             "strParams1": "领取开场金币",
         *             "strParamKey1": "GoldGetID",                                    此处key 为GoldGetID
         *             "intParams0": 1000                                                int类型的value保存
         *             "intParamKey0": "GoldCount",                                        此处key为GoldCount
         *             "decParams0": consumption                                           double类型的value保存
         *             "decParamKey":"consumption_Price"
         *           };
         */
        public static final String CommonEvent = "Analytics.CommonEvent";

        /**
         *          var eventLevelStartParams = {
         *             "Level": "Level0"            等级
         *           };
         */
        public static final String LevelStart = "Analytics.LevelStart";

        /**
         *          eventLevelCompleteParams = {
         *             "Level": "Level0"            等级
         *
         *         };
         */
        public static final String LevelComplete = "Analytics.LevelComplete";

        /**
         *          eventLevelFailParams = {
         *             "Level": "Level0"            等级
         *         };
         */
        public static final String LevelFail = "Analytics.LevelFail";


    }
}
