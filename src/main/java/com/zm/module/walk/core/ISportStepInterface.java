/*
 * Defines the binder contract for reading today's step count across processes. Stub is the service
 * side: onTransact maps the single call code to getCurrentTimeSportStep. asInterface gives callers
 * the Stub itself when it is in the same process, or else a Proxy that marshals the call through
 * Parcels. Both ends must agree on DESCRIPTOR and the transaction code.
 */
package com.zm.module.walk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The step service's interface, in the shape the AIDL compiler gives it. */
public interface ISportStepInterface extends IInterface {

    /** Steps counted today since the service started counting. */
    int getCurrentTimeSportStep() throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        private static final String DESCRIPTOR = "com.zm.module.walk.core.ISportStepInterface";
        static final int TRANSACTION_getCurrentTimeSportStep = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, which the
            // in-process shortcut in asInterface relies on.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISportStepInterface) return (ISportStepInterface) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getCurrentTimeSportStep) {
                // Rejects a parcel whose interface token is not DESCRIPTOR, the token Proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                // The exception header must precede the int, because Proxy calls readException
                // before readInt.
                reply.writeNoException();
                reply.writeInt(getCurrentTimeSportStep());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISportStepInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getCurrentTimeSportStep() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentTimeSportStep, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both pooled parcels are returned even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
