/*
 * Binder plumbing for four auth requests: login, logged-in check, logout and user info. Each
 * request carries only a callback binder. A client wraps the service's IBinder with
 * Stub.asInterface and gets either the local object or a Proxy. Each Proxy call packs the
 * interface token and the callback and sends them one-way, so the call returns at once and any
 * answer arrives later through IBazinamaServiceCallback. On the service side onTransact checks the
 * token, rebuilds the callback and calls the matching method of the service's Stub subclass.
 */
package com.quadavel.android.sdk.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;

/**
 * Binder contract for the auth service. Every call is one-way and answers through the callback.
 */
public interface IAuthServiceInterface extends IInterface {

    abstract class Stub extends Binder implements IAuthServiceInterface {
        /**
         * Both sides write and check this token, and enforceInterface throws SecurityException on
         * a mismatch.
         */
        private static final String DESCRIPTOR = "com.quadavel.android.sdk.auth.IAuthServiceInterface";
        /**
         * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION. The Proxy and onTransact must
         * use the same number for each method.
         */
        static final int TRANSACTION_login = 1;
        static final int TRANSACTION_isLoggedIn = 2;
        static final int TRANSACTION_logout = 3;
        static final int TRANSACTION_getUserInfo = 4;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAuthServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process the object itself is used and nothing is parceled. Across
                // processes every call goes through a Proxy over the remote binder.
                return (iin != null && iin instanceof IAuthServiceInterface) ? (IAuthServiceInterface) iin : new IAuthServiceInterface.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder in the parcel stays null through asInterface, so the method
                    // can receive a null callback.
                    login(IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }

                case TRANSACTION_isLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    isLoggedIn(IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }

                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    logout(IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }

                case TRANSACTION_getUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    getUserInfo(IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }

                // Answers the framework's query for the interface name with the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Codes this switch does not know fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAuthServiceInterface {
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

            public void login(IBazinamaServiceCallback callback) throws RemoteException {
                send(TRANSACTION_login, callback);
            }

            public void isLoggedIn(IBazinamaServiceCallback callback) throws RemoteException {
                send(TRANSACTION_isLoggedIn, callback);
            }

            public void logout(IBazinamaServiceCallback callback) throws RemoteException {
                send(TRANSACTION_logout, callback);
            }

            public void getUserInfo(IBazinamaServiceCallback callback) throws RemoteException {
                send(TRANSACTION_getUserInfo, callback);
            }

            private void send(int code, IBazinamaServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // With no reply parcel and FLAG_ONEWAY, transact does not wait for the
                    // service, and no result or service-side exception comes back.
                    this.mRemote.transact(code, _data, null, FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool even when transact throws.
                    _data.recycle();
                }
            }
        }
    }

    void login(IBazinamaServiceCallback callback) throws RemoteException;

    void isLoggedIn(IBazinamaServiceCallback callback) throws RemoteException;

    void logout(IBazinamaServiceCallback callback) throws RemoteException;

    void getUserInfo(IBazinamaServiceCallback callback) throws RemoteException;
}
