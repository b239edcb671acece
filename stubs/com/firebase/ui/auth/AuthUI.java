// Stand-in for the unserved FirebaseUI Auth library: builds the intent that opens the host's sign-in screen.
package com.firebase.ui.auth;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    public static final String EXTRA_LOGO = "com.firebase.ui.auth.LOGO";
    public static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {}

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private int logo;
        private final ArrayList<String> providers = new ArrayList<>();

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            providers.clear();
            for (IdpConfig c : configs) providers.add(c.providerId);
            return this;
        }

        /**
         * Returns an implicit intent with a custom action and the logo and provider ids as extras,
         * unlike FirebaseUI, whose builder returns an intent for its own sign-in activity.
         */
        public Intent build() {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_LOGO, logo).putStringArrayListExtra(EXTRA_PROVIDERS, new ArrayList<>(providers));
        }
    }

    public static class IdpConfig {
        final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }
}
