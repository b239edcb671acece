// Stand-in for the unserved Firebase Authentication library: holds the account that the host's sign-in screen signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public FirebaseUser signInAs(String uid, String displayName, String email, String phoneNumber) {
        currentUser = new FirebaseUser(uid, displayName, email, phoneNumber);
        return currentUser;
    }
}
