/*
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth), used only as a type.
 */
package com.google.firebase.auth;

public class FirebaseUser {
}
