package com.sylelin.testMobgiads.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings, and the launch count kept in SharedPreferences.
 */
public class GameUtil {

    //奖励类型：视频
    public static final int TYPE_VIDEO = 1;

    //视频广告
    public static final String VIDEO_APP_KEY = "testMobgiads_video_app";
    public static final String VIDEO_BLOCK_ID = "testMobgiads_video_block";
    //两次定时视频之间的毫秒数
    public static final long VIDEO_INTERVAL = 60 * 1000;

    //unity ads
    public static final String UNITY_GAME_ID = "testMobgiads_unity_game";

    private static final String PREFS = "game";
    private static final String KEY_RUN_NUM = "runNum";

    private static int runNum = 0;
    //本进程是否已计数
    private static boolean hasCounted = false;

    /**
     * Counts this launch once per process, so a later initManager call does not count it again.
     */
    public static void countRun(Context context) {
        if (hasCounted) {
            return;
        }
        hasCounted = true;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        runNum = sp.getInt(KEY_RUN_NUM, 0) + 1;
        sp.edit().putInt(KEY_RUN_NUM, runNum).apply();
    }

    //游戏进入的次数
    public static int getRunNum() {
        return runNum;
    }

    //第几次进入游戏开始展示banner
    public static int getBannerRunNum() {
        return 1;
    }

    //banner 是否显示在顶部
    public static boolean bannerIsShowTop() {
        return false;
    }

    public static String getBannerId() {
        return "testMobgiads_banner_block";
    }

    //banner 关闭后到下一个的毫秒数
    public static int getBannerInterval() {
        return 30 * 1000;
    }
}
