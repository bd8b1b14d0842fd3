/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: it only
 * remembers the emails registered in this process and refuses one that is already taken.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Set<String> emails = new HashSet<>();

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (emails.add(email)) {
            source.setResult(new AuthResult() {
            });
        } else {
            source.setException(new Exception("The email address is already in use by another account"));
        }
        return source.getTask();
    }
}
