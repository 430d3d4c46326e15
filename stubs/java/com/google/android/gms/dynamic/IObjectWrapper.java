// Stand-in for com.google.android.gms.dynamic.IObjectWrapper of Play services basement (whose
// served jar names this member otherwise): an object passed over a binder. Stub.t0 turns a binder
// into the interface, as asInterface does.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
  String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

  abstract class Stub extends Binder implements IObjectWrapper {
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    public static IObjectWrapper t0(final IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IObjectWrapper) {
        return (IObjectWrapper) local;
      }
      return new IObjectWrapper() {
        @Override
        public IBinder asBinder() {
          return binder;
        }
      };
    }
  }
}
