/*
 * Defines a Binder IPC contract: a client registers an invalidation callback under a name and gets
 * an int client id, broadcasts the names of changed tables, and later unregisters with that id.
 * Callers turn an IBinder into this interface with Stub.asInterface. In the same process they get
 * the service object itself; across processes they get a Proxy that packs each call into a Parcel
 * under a transaction code. On the service side, Stub.onTransact unpacks the Parcel in the same
 * field order and calls the implementation.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface IMultiInstanceInvalidationService extends IInterface {
    /**
     * Replacing '$' with '.' yields androidx.room.IMultiInstanceInvalidationService; Proxy writes
     * this as the interface token and onTransact checks it, so both sides must use this exact
     * string.
     */
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

    void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException;

    void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException;

    /**
     * Service implementations extend Stub; these transaction codes must match the numbers Proxy
     * passes to transact.
     */
    abstract class Stub extends Binder implements IMultiInstanceInvalidationService {
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_unregisterCallback = 2;
        public static final int TRANSACTION_broadcastInvalidation = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can hand it straight to callers in the same process.
            attachInterface(this, IMultiInstanceInvalidationService.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that forwards calls over IPC.
         */
        public static IMultiInstanceInvalidationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IMultiInstanceInvalidationService.DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IMultiInstanceInvalidationService) {
                return (IMultiInstanceInvalidationService) localInterface;
            }
            return new IMultiInstanceInvalidationService.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = IMultiInstanceInvalidationService.DESCRIPTOR;
            // Codes 1 through 16777215 are the user call range; for them the incoming token must
            // equal the descriptor, so a Parcel built for another interface fails here before any
            // argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // INTERFACE_TRANSACTION
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            // Arguments are read in the order Proxy writes them; reordering a read would misparse
            // the Parcel. Codes other than 1, 2 and 3 go to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // One-way call: no reply is written.
                    broadcastInvalidation(data.readInt(), data.createStringArray());
                } else {
                    unregisterCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                }
            } else {
                // The callback arrives as a raw binder and is wrapped back into a callback
                // interface; the id is written after the no-exception marker, matching
                // Proxy.registerCallback, which calls readException and then readInt.
                int clientId = registerCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                reply.writeInt(clientId);
            }
            return true;
        }

        public static class Proxy implements IMultiInstanceInvalidationService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMultiInstanceInvalidationService.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    data.writeInt(clientId);
                    // Blocks until the service replies; readException rethrows on the client side
                    // any exception the service reported.
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IMultiInstanceInvalidationService.DESCRIPTOR;
            }

            @Override
            public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
                // No reply Parcel is obtained because a one-way call returns without waiting for
                // the service.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMultiInstanceInvalidationService.DESCRIPTOR);
                    data.writeInt(clientId);
                    data.writeStringArray(tables);
                    // Flag 1 marks the transaction as one-way.
                    mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IMultiInstanceInvalidationService.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    data.writeString(name);
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }

    /**
     * Does nothing: registerCallback returns 0 and asBinder returns null, so this object cannot be
     * sent over Binder.
     */
    class Default implements IMultiInstanceInvalidationService {
        @Override
        public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {}

        @Override
        public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {}

        @Override
        public int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
