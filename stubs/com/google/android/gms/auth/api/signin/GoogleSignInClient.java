package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for the sign-in service's client. There is no account service here: whoever answers
 * the sign-in intent (the host; under Robolectric, whoever delivers onActivityResult) puts the
 * account's EXTRA_NAME and EXTRA_EMAIL in the result.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    public void signOut() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
