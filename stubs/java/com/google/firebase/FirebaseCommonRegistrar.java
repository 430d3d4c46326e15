// Stand-in for com.google.firebase.FirebaseCommonRegistrar of Firebase (whose served jar names this
// member otherwise): b makes a value safe for a user-agent entry, as the registrar's safeValue does.
package com.google.firebase;

public class FirebaseCommonRegistrar {
  public static String b(String value) {
    return value.replace(' ', '_').replace('/', '_');
  }
}
