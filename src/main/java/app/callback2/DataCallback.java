/*
 * No-op callback hooks for a range, a single code and byte slices; subclasses override only the
 * ones they need.
 */
package app.callback2;

public abstract class DataCallback {
  public void onRange(int start, int end) {
  }

  public void onCode(int byteCode) {
  }

  public void onData(byte[] data, int offset, int byteCount) {
  }
}
