// Stand-in for the NGA ad network's loaded video: it stays cached until shown or destroyed, and a
// show plays it through at once.
package cn.sirius.nga.properties;

public class NGAVideoController implements NGAdController {

    private final NGAVideoListener mListener;
    private boolean mCached = true;

    public NGAVideoController(NGAVideoListener listener) {
        mListener = listener;
    }

    public boolean hasCacheAd() {
        return mCached;
    }

    public void showAd() {
        if (!mCached) {
            mListener.onErrorAd(2, "no cached ad");
            return;
        }
        mCached = false;
        mListener.onShowAd();
        mListener.onCompletedAd();
        mListener.onCloseAd();
    }

    public void destroyAd() {
        mCached = false;
    }
}
