/*
 * Defines a Binder interface for a game service with three calls, each carrying a callback binder
 * through which the service answers later. Stub is the service side: asInterface returns the local
 * object when the binder lives in this process and wraps it in a Proxy otherwise, and onTransact
 * turns each transaction code into a call on the implementation. Proxy is the client side. It
 * writes the arguments in the same order Stub reads them and sends every call one-way, so no reply
 * parcel is used and answers arrive only through the callback.
 */
package com.quadavel.android.sdk.games;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;

public interface IGameServiceInterface extends IInterface {
    public abstract void loadGame(String appId, IBazinamaServiceCallback callback) throws RemoteException;

    public abstract void getVersionCode(String packageName, IBazinamaServiceCallback callback) throws RemoteException;

    public abstract void postScreenshot(byte[] bitmap, String appId, String title, String body, IBazinamaServiceCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements IGameServiceInterface {
        /**
         * Proxy writes this descriptor first and onTransact checks it with enforceInterface, so
         * both ends must use the same string or the transaction is rejected.
         */
        private static final String DESCRIPTOR = "com.quadavel.android.sdk.games.IGameServiceInterface";
        /**
         * Codes are matched by number between Proxy and onTransact, so renumbering one side
         * without the other routes calls to the wrong method.
         */
        static final int TRANSACTION_loadGame = 1;
        static final int TRANSACTION_getVersionCode = 2;
        static final int TRANSACTION_postScreenshot = 3;

        public Stub() {
            // attachInterface registers this object under the descriptor, which lets
            // queryLocalInterface in asInterface find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGameServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof check covers a different interface registered under the same
                // descriptor; in that case, and for any binder from another process, calls go
                // through a Proxy.
                return iin != null && iin instanceof IGameServiceInterface ? (IGameServiceInterface) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_loadGame: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 =  data.readString();
                    // Fields are read in the order Proxy.loadGame wrote them: the string first,
                    // then the callback binder.
                    IBazinamaServiceCallback _arg1 = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.loadGame(_arg0, _arg1);
                    // No reply is written because callers send this code one-way; returning true
                    // marks the transaction as handled.
                    return true;
                }
                case TRANSACTION_getVersionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IBazinamaServiceCallback _arg1 = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.getVersionCode(_arg0,_arg1);
                    return true;
                }
                case TRANSACTION_postScreenshot: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length-prefixed array that writeByteArray
                    // produced; the three strings follow in appId, title, body order.
                    byte[] _argb =  data.createByteArray();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    IBazinamaServiceCallback _arg4 = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.postScreenshot(_argb,_arg1,_arg2,_arg3,_arg4);
                    return true;
                }
                // The answer to INTERFACE_TRANSACTION is the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Codes not listed here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IGameServiceInterface {
            /**
             * Every call is sent through this remote binder; asBinder returns it so the proxy can
             * be passed back over Binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void loadGame(String appId, IBazinamaServiceCallback callback) throws RemoteException {
                // Parcels come from a pool, and the recycle in finally returns this one even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY: transact does not wait and the reply parcel is null. A dead
                    // binder can still raise RemoteException.
                    this.mRemote.transact(TRANSACTION_loadGame, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getVersionCode(String packageName, IBazinamaServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same one-way pattern as loadGame: the answer comes back through the
                    // callback, not as a return value.
                    this.mRemote.transact(TRANSACTION_getVersionCode, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void postScreenshot(byte[] bitmap, String appId, String title, String body ,IBazinamaServiceCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The byte array travels inside the transaction parcel, so its size counts
                    // against the Binder transaction buffer limit.
                    _data.writeByteArray(bitmap);
                    _data.writeString(appId);
                    _data.writeString(title);
                    _data.writeString(body);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_postScreenshot, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
