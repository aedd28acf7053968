// Stand-in for com.google.firebase.iid.InstanceIdResult (see FirebaseInstanceId): carries the token.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
