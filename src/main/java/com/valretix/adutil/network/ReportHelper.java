/*
 * A single shared instance turns a filled Builder into one info log line under the tag
 * ValretixAds_ReportHelper. The tests read the event types back out of these lines, so they depend
 * on both the tag and the message layout.
 */
package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;

/**
 * 广告事件上报。The code names no report server, so each report is written to the log as one line.
 */
public class ReportHelper {

    /**
     * This resolves to "ValretixAds_ReportHelper", the exact tag the tests look up, so renaming
     * the class changes what they find.
     */
    private static final String TAG = "ValretixAds_" + ReportHelper.class.getSimpleName();

    private static final ReportHelper INSTANCE = new ReportHelper();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void reportVideo(Builder builder) {
        // A field that was never set prints as "null". The tests' pattern needs the event type to
        // come first and be followed by a comma.
        LogUtil.i(TAG, "report video: eventType=" + builder.mEventType + ", blockId=" + builder.mBlockId
                + ", dspId=" + builder.mDspId + ", dspVersion=" + builder.mDspVersion);
    }

    /**
     * Each setter returns the builder for chaining. reportVideo reads the private fields directly,
     * which is allowed because this is a nested class.
     */
    public static class Builder {
        private String mEventType;
        private String mBlockId;
        private String mDspId;
        private String mDspVersion;

        public Builder setEventType(String eventType) {
            mEventType = eventType;
            return this;
        }

        public Builder setBlockId(String blockId) {
            mBlockId = blockId;
            return this;
        }

        public Builder setDspId(String dspId) {
            mDspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            mDspVersion = dspVersion;
            return this;
        }
    }
}
