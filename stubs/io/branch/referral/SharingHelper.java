// Stand-in for io.branch.referral.SharingHelper (see Branch): the share targets the app names.
package io.branch.referral;

public class SharingHelper {

    public enum SHARE_WITH {
        FACEBOOK, EMAIL, MESSAGE, HANGOUT
    }
}
