// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth is not served); the app only
// checks that the sign-in task succeeded.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
