// Stand-in for com.google.android.gms.common.api.Scope of Play services basement (whose served jar
// names the app's other members otherwise): an OAuth scope asked for at sign-in.
package com.google.android.gms.common.api;

public final class Scope {
  public final String scopeUri;

  public Scope(String scopeUri) {
    this.scopeUri = scopeUri;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
  }

  @Override
  public int hashCode() {
    return scopeUri.hashCode();
  }

  @Override
  public String toString() {
    return scopeUri;
  }
}
