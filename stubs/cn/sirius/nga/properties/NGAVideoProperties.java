// Stand-in for the NGA ad network's video request.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {

    private final String mPosId;
    private NGAVideoListener mListener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        mPosId = posId;
    }

    public void setListener(NGAVideoListener listener) {
        mListener = listener;
    }

    public NGAVideoListener getListener() {
        return mListener;
    }

    public String getPosId() {
        return mPosId;
    }
}
