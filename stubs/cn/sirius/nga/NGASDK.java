// Stand-in for the NGA ad network's SDK: init checks the app id, and a load with a position id
// gets a cached video at once; no network is reached.
package cn.sirius.nga;

import android.app.Activity;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void fail(Throwable throwable);

        void success();
    }

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object appId = params.get("appId");
        if (appId == null || TextUtils.isEmpty(appId.toString())) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            callback.success();
        }
    }

    public void loadAd(NGAVideoProperties properties) {
        NGAVideoListener listener = properties.getListener();
        listener.onRequestAd();
        if (TextUtils.isEmpty(properties.getPosId())) {
            listener.onErrorAd(1, "posId is empty");
        } else {
            listener.onReadyAd(new NGAVideoController(listener));
        }
    }
}
