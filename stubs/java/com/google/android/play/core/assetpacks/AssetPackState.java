// Stand-in for com.google.android.play.core.assetpacks.AssetPackState of Play Core asset delivery
// (not served here): the state of one asset pack, with the member names the app's code uses: g()
// = name, h() = status, e() = error code, d() = bytes downloaded, i() = total bytes, j() =
// transfer progress in percent.
package com.google.android.play.core.assetpacks;

public class AssetPackState {
  public static final int UNKNOWN = 0;
  public static final int PENDING = 1;
  public static final int DOWNLOADING = 2;
  public static final int TRANSFERRING = 3;
  public static final int COMPLETED = 4;
  public static final int FAILED = 5;
  public static final int CANCELED = 6;
  public static final int WAITING_FOR_WIFI = 7;
  public static final int NOT_INSTALLED = 8;

  private final String name;
  private final int status;
  private final int errorCode;
  private final long bytesDownloaded;
  private final long totalBytesToDownload;
  private final int transferProgressPercentage;

  public AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload,
      int transferProgressPercentage) {
    this.name = name;
    this.status = status;
    this.errorCode = errorCode;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.transferProgressPercentage = transferProgressPercentage;
  }

  public long d() {
    return bytesDownloaded;
  }

  public int e() {
    return errorCode;
  }

  public String g() {
    return name;
  }

  public int h() {
    return status;
  }

  public long i() {
    return totalBytesToDownload;
  }

  public int j() {
    return transferProgressPercentage;
  }

  @Override
  public String toString() {
    return "AssetPackState{name=" + name + ", status=" + status + ", errorCode=" + errorCode + ", bytesDownloaded="
        + bytesDownloaded + ", totalBytesToDownload=" + totalBytesToDownload + ", transferProgressPercentage="
        + transferProgressPercentage + "}";
  }
}
