// Stand-in for the unserved FirebaseUI Auth library: the sign-in screen's answer (the app ignores its content).
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private IdpResponse() {}

    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : new IdpResponse();
    }
}
