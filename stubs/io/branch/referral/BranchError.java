// Stand-in for io.branch.referral.BranchError (see Branch): the links here are made and read on the
// device, so nothing reports one; the app reads its message.
package io.branch.referral;

public class BranchError {

    private String message;

    public String getMessage() {
        return message;
    }
}
