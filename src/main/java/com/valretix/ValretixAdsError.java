/*
 * The tests expect CONFIG_ERROR for empty ids, INVALID_ARGUMENT for a null activity, and
 * SHOW_ERROR for a show with nothing cached.
 */
package com.valretix;

/**
 * 广告错误类型，随加载失败与播放失败回调给监听器
 */
public enum ValretixAdsError {
    CONFIG_ERROR,
    INVALID_ARGUMENT,
    INTERNAL_ERROR,
    SHOW_ERROR
}
