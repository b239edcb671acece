// Stand-in for the unserved Firebase Authentication library: a profile change, here only the display name.
package com.google.firebase.auth;

/**
 * Carries only a display name, unlike Firebase's, which also carries a photo URI.
 */
public class UserProfileChangeRequest {
    final String displayName;
    final boolean setsDisplayName;

    private UserProfileChangeRequest(String displayName, boolean setsDisplayName) {
        this.displayName = displayName;
        this.setsDisplayName = setsDisplayName;
    }

    public static class Builder {
        private String displayName;
        private boolean setsDisplayName;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.setsDisplayName = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName, setsDisplayName);
        }
    }
}
