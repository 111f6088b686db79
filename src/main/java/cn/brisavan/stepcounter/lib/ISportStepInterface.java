/*
 * Binder plumbing for reading and clearing the step service's daily records across processes. A
 * client calls Stub.asInterface on the binder it got from binding. In the same process that yields
 * the service's own Stub; otherwise it yields a Proxy that writes the interface token and
 * arguments into a Parcel and transacts. On the service side Stub.onTransact checks the token,
 * calls the implementation and writes the exception header and the result. Both sides must agree
 * on the descriptor, the transaction codes and the order of values in each Parcel.
 */
package cn.brisavan.stepcounter.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of TodayStepService: the daily step records as a JSON array
 * ([{"sportDate":millis,"date_str":"yyyy-MM-dd","stepNum":n,"distance":"d"}, ...]) and removal of
 * the record of a day (by its sportDate, the start of the day in milliseconds).
 */
public interface ISportStepInterface extends IInterface {

    String getTodaySportStepArray() throws RemoteException;

    void deleteCacheData(long sportDate) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {

        private static final String DESCRIPTOR = "cn.brisavan.stepcounter.lib.ISportStepInterface";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, and onTransact hands any other code to Binder, so
         * system transactions still work.
         */
        static final int TRANSACTION_getTodaySportStepArray = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_deleteCacheData = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. queryLocalInterface finds the Stub only when it was attached
         * in this process, and calls then skip Parcels entirely.
         */
        public static ISportStepInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISportStepInterface) {
                return (ISportStepInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getTodaySportStepArray:
                    // enforceInterface throws when the token written by the caller names another
                    // descriptor, so a mismatched caller never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getTodaySportStepArray();
                    // The exception header must come before the result because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_deleteCacheData:
                    data.enforceInterface(DESCRIPTOR);
                    deleteCacheData(data.readLong());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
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
            public String getTodaySportStepArray() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTodaySportStepArray, data, reply, 0);
                    // readException rethrows an exception the service reported; flags 0 makes
                    // transact wait for the reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Parcels come from a pool, so both are recycled on every path, including a
                    // thrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteCacheData(long sportDate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(sportDate);
                    remote.transact(TRANSACTION_deleteCacheData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
