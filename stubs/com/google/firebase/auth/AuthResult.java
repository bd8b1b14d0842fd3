/*
 * Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth), used only as a type.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
