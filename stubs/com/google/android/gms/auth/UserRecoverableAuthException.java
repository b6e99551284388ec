// Stand-in for Google Play services' sign-in (play-services-auth) on this machine, where Play services
// is absent: only what google-api-client-android's GoogleAccountCredential references.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
