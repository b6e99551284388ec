// Stand-in for Google Play services' sign-in (play-services-auth) on this machine, where Play services
// is absent: only what google-api-client-android's GoogleAccountCredential references.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
