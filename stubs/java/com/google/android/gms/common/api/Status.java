// Stand-in for com.google.android.gms.common.api.Status of Play services basement (whose served jar
// names these members otherwise): the outcome of a Play services call. g = success, i = internal
// error; M() tells success.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
  public static final Status g = new Status(0, null);
  public static final Status i = new Status(8, null);

  public final int statusCode;
  public final String statusMessage;

  public Status(int statusCode, String statusMessage) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean M() {
    return statusCode <= 0;
  }

  @Override
  public String toString() {
    return "Status{statusCode=" + statusCode + ", message=" + statusMessage + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(statusCode);
    dest.writeString(statusMessage);
  }

  public static final Creator<Status> CREATOR = new Creator<Status>() {
    @Override
    public Status createFromParcel(Parcel in) {
      return new Status(in.readInt(), in.readString());
    }

    @Override
    public Status[] newArray(int size) {
      return new Status[size];
    }
  };
}
