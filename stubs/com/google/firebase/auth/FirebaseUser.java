// Stand-in for the unserved Firebase Authentication library: a signed-in account whose display name can be updated.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String phoneNumber;
    private volatile String displayName;

    FirebaseUser(String uid, String displayName, String email, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Always null in this stub; Firebase returns the account's photo URL when one is set.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // This never fails, unlike Firebase's server request.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.setsDisplayName) displayName = request.displayName;
            done.setResult(null);
        });
        return done.getTask();
    }
}
