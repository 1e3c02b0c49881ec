/*
 * Binder plumbing for the single answer a service sends back: handleResponse with a DataHolder.
 * The side waiting for answers subclasses Stub and passes it as the callback in requests such as
 * those of IAuthServiceInterface. The service wraps that binder with asInterface and calls
 * handleResponse on the Proxy, which sends the holder one-way. onTransact reads the presence flag,
 * rebuilds the holder with DataHolder.CREATOR when the flag is set, and calls the subclass's
 * handleResponse.
 */
package com.quadavel.android.sdk.common.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which a service sends its answer back. The holder travels as a
 * Parcelable: a presence int, then its fields.
 */
public interface IBazinamaServiceCallback extends IInterface {

    abstract class Stub extends Binder implements IBazinamaServiceCallback {
        /**
         * The token both sides write and check; enforceInterface throws SecurityException if they
         * differ.
         */
        private static final String DESCRIPTOR = "com.quadavel.android.sdk.common.data.IBazinamaServiceCallback";
        static final int TRANSACTION_handleResponse = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBazinamaServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process the callback object is called directly; otherwise the call
                // goes through a Proxy.
                return (iin != null && iin instanceof IBazinamaServiceCallback) ? (IBazinamaServiceCallback) iin : new IBazinamaServiceCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_handleResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero flag means a holder follows. A 0 gives a null response, matching
                    // the Proxy's writeInt(0) for null.
                    DataHolder response = data.readInt() != 0 ? DataHolder.CREATOR.createFromParcel(data) : null;
                    handleResponse(response);
                    return true;
                }

                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBazinamaServiceCallback {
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

            public void handleResponse(DataHolder response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (response != null) {
                        _data.writeInt(1);
                        // The fields follow the flag in the order DataHolder writes them, and its
                        // CREATOR must read them in that same order.
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way: the service does not wait for the receiver, and an exception thrown
                    // in the receiver's handleResponse never reaches the sender.
                    this.mRemote.transact(TRANSACTION_handleResponse, _data, null, FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even when transact throws.
                    _data.recycle();
                }
            }
        }
    }

    void handleResponse(DataHolder response) throws RemoteException;
}
