/*
 * A hand-written Binder pair for one call. Stub is the service side: it unpacks the transaction
 * and writes back the int. Proxy is the client side: it packs the call into a Parcel and reads the
 * reply. asInterface chooses between them, and both sides must agree on DESCRIPTOR and the
 * transaction code.
 */
package cn.priravex.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of cn.priravex.stepservice.TodayStepService: today's step count.
 */
public interface IStepInterface extends IInterface {

    int getTodayStep() throws RemoteException;

    abstract class Stub extends Binder implements IStepInterface {

        private static final String DESCRIPTOR = "cn.priravex.step.IStepInterface";
        static final int TRANSACTION_getTodayStep = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface find this object
            // within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IStepInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only for a Stub living in this process; calls then go straight to it
            // without parcels.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStepInterface) {
                return (IStepInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getTodayStep) {
                // A parcel whose interface token differs from DESCRIPTOR makes this throw instead
                // of running the call.
                data.enforceInterface(DESCRIPTOR);
                int result = getTodayStep();
                // Must come before the result, because the Proxy calls readException before
                // readInt.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Unknown codes, including the framework's interface query, fall to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStepInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getTodayStep() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: it blocks until the service has replied.
                    remote.transact(TRANSACTION_getTodayStep, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // The finally block returns both parcels to the pool whether the call
                    // succeeded or threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
