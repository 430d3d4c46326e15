// Stand-in for FirebaseApp of Firebase (not served here) under the short name the app's code uses:
// b = the app's name ("[DEFAULT]" for the default app); a() is the check that the app was not
// deleted, which cannot fail here because this stand-in has no delete.
package h5;

public class d_2 {
  public static final String DEFAULT_APP_NAME = "[DEFAULT]";

  public final String b;

  public d_2(String name) {
    this.b = name;
  }

  /** The default app. */
  public d_2() {
    this(DEFAULT_APP_NAME);
  }

  public void a() {
    // Nothing deletes this app, so it is always usable.
  }
}
