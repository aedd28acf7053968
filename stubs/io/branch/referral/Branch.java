// Stand-in for io.branch.referral.Branch: the served SDK makes and resolves links on Branch's servers.
// Here a link is LINK_BASE with the link's control parameters as its query, and initSession reads them back.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Branch {

    // The address every link starts with; DeepLinkActivity's intent filter in the manifest matches it.
    public static final String LINK_BASE = "https://link.bpsamaj.example/";

    private static final Branch INSTANCE = new Branch();

    private JSONObject firstParams;
    private JSONObject latestParams = new JSONObject();

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onShareLinkDialogLaunched();

        void onShareLinkDialogDismissed();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onChannelSelected(String channelName);
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    // As the real SDK, it answers later on the main thread, not inside this call.
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        Map<String, String> linkParams = new LinkedHashMap<>();
        Uri base = Uri.parse(LINK_BASE);
        if (data != null && base.getScheme().equals(data.getScheme()) && base.getHost().equals(data.getHost())) {
            for (String name : data.getQueryParameterNames()) {
                linkParams.put(name, data.getQueryParameter(name));
            }
        }
        JSONObject params = new JSONObject(linkParams);
        latestParams = params;
        if (firstParams == null) {
            firstParams = params;
        }
        new Handler(activity.getMainLooper()).post(() -> callback.onInitFinished(params, null));
        return true;
    }

    public JSONObject getLatestReferringParams() {
        return latestParams;
    }

    public JSONObject getFirstReferringParams() {
        return firstParams == null ? new JSONObject() : firstParams;
    }
}
