// Stand-in for io.branch.referral.util.LinkProperties (see io.branch.referral.Branch): the control
// parameters become the link's query.
package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkProperties {

    private final Map<String, String> controlParams = new LinkedHashMap<>();

    // Channel, feature and campaign tag links for Branch's own statistics, which are not kept here.
    public LinkProperties setChannel(String channel) {
        return this;
    }

    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties setCampaign(String campaign) {
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
