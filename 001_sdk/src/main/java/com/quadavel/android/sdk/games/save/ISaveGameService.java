/*
 * Defines the binder contract for saving, loading and deleting a game snapshot keyed by an app
 * key. Results come back through an IBazinamaServiceCallback, not as return values. The service
 * side subclasses Stub, whose onTransact unpacks each call. Clients get a Proxy from asInterface,
 * which packs the arguments into a Parcel and sends them one-way. Proxy writes and onTransact
 * reads the same fields in the same order (token, callback binder, app key, then data for save),
 * so a change on one side must be made on the other.
 */
package com.quadavel.android.sdk.games.save;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;

public interface ISaveGameService extends IInterface {

    /**
     * A service implements the three methods on a subclass; attachInterface in the constructor
     * lets queryLocalInterface hand this same object to callers in its own process.
     */
    abstract class Stub extends Binder implements ISaveGameService {
        /**
         * Every proxy call sends this as the interface token, and enforceInterface checks it
         * before any argument is read, so both ends must share this exact string.
         */
        private static final String DESCRIPTOR = "com.quadavel.android.sdk.games.save.ISaveGameService";
        /**
         * Each proxy method passes one of these codes to transact, and onTransact switches on it,
         * so the values must match on both sides.
         */
        static final int TRANSACTION_saveSnapshot = 1;
        static final int TRANSACTION_loadSnapshot = 2;
        static final int TRANSACTION_deleteSnapshot = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process
         * (calls then run directly), and otherwise a Proxy that marshals each call.
         */
        public static ISaveGameService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof ISaveGameService) ? (ISaveGameService) iin : new ISaveGameService.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * None of the three calls writes a reply, because they arrive one-way; the callback
         * carries any outcome back.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_saveSnapshot: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback sent by the proxy reads back as a null binder, and
                    // asInterface then hands null to the implementation.
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String app_key = data.readString();
                    String snapshotData = data.readString();
                    saveSnapshot(callback, app_key, snapshotData);
                    return true;
                }

                case TRANSACTION_loadSnapshot: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String app_key = data.readString();
                    loadSnapshot(callback, app_key);
                    return true;
                }

                case TRANSACTION_deleteSnapshot: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String app_key = data.readString();
                    deleteSnapshot(callback, app_key);
                    return true;
                }

                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISaveGameService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void saveSnapshot(IBazinamaServiceCallback callback, String app_key, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(app_key);
                    _data.writeString(data);
                    // FLAG_ONEWAY makes transact return without waiting for the service, so the
                    // reply Parcel is null and failures inside the service are not reported to
                    // this caller.
                    this.mRemote.transact(TRANSACTION_saveSnapshot, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public void loadSnapshot(IBazinamaServiceCallback callback, String app_key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(app_key);
                    this.mRemote.transact(TRANSACTION_loadSnapshot, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void deleteSnapshot(IBazinamaServiceCallback callback, String app_key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(app_key);
                    this.mRemote.transact(TRANSACTION_deleteSnapshot, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void saveSnapshot(IBazinamaServiceCallback callback, String app_key, String data) throws RemoteException;


    void loadSnapshot(IBazinamaServiceCallback callback, String app_key) throws RemoteException;

    void deleteSnapshot(IBazinamaServiceCallback callback, String app_key) throws RemoteException;
}
