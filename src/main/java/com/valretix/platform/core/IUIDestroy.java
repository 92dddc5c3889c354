/*
 * Anything implementing this releases what it holds when onDestroy is called.
 */
package com.valretix.platform.core;

/**
 * 持有界面资源的广告在退出时释放
 */
public interface IUIDestroy {
    void onDestroy();
}
