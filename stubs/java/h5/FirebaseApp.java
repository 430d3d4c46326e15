// Stand-in for FirebaseApp of Firebase (not served here) in the package h5 the app's code uses:
// name = the app's name ("[DEFAULT]" for the default app); checkNotDeleted() is the check that the
// app was not deleted, which cannot fail here because this stand-in has no delete.
package h5;

public class FirebaseApp {
  public static final String DEFAULT_APP_NAME = "[DEFAULT]";

  public final String name;

  public FirebaseApp(String name) {
    this.name = name;
  }

  /** The default app. */
  public FirebaseApp() {
    this(DEFAULT_APP_NAME);
  }

  public void checkNotDeleted() {
    // Nothing deletes this app, so it is always usable.
  }
}
