// Stand-in for the SDK's banner ad service: a block id loads at once, and the banner is a plain
// placeholder with the word "AD" that reports its display and clicks.
package com.valretix;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ValretixBannerAd {

    public interface AdLoadListener {
        void onAdLoaded(String adid);

        void onAdLoadFailed(String adid, int code, String msg);
    }

    public interface AdInteractionListener {
        void onAdClicked(String adid);

        void onAdDisplay(String adid);

        void onAdClose(String adid);

        void onAdError(String adid, int code, String msg);
    }

    private final Activity mActivity;
    private final String mBlockId;
    private boolean mReady;

    private ValretixBannerAd(Activity activity, String blockId) {
        mActivity = activity;
        mBlockId = blockId;
    }

    public static ValretixBannerAd create(Activity activity, String blockId) {
        return new ValretixBannerAd(activity, blockId);
    }

    public void loadAd(AdLoadListener listener) {
        if (TextUtils.isEmpty(mBlockId)) {
            listener.onAdLoadFailed(mBlockId, 1, "blockId is empty");
            return;
        }
        mReady = true;
        listener.onAdLoaded(mBlockId);
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd(ViewGroup container, final AdInteractionListener listener) {
        TextView banner = new TextView(mActivity);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(25, 118, 210));
        banner.setGravity(Gravity.CENTER);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(mBlockId);
            }
        });
        container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdDisplay(mBlockId);
    }
}
