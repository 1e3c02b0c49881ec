/*
 * Defines a Binder IPC contract for achievement operations, with both of its ends. Callers get an
 * object through Stub.asInterface, which returns either the in-process implementation or a Proxy.
 * The Proxy flattens each call into a Parcel and sends it with a one-way transact. On the
 * receiving side, Stub.onTransact checks the interface token, reads the arguments back in the
 * order the Proxy wrote them, and calls the matching abstract method that a service subclass
 * supplies. No method returns a value, and every call except resetAchievementState carries an
 * IBazinamaServiceCallback binder through which the service can answer.
 */
package com.quadavel.android.sdk.games.achievement;

import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;

//interface to achievement related methods in bazinama server
public interface IAchievementServiceInterface extends android.os.IInterface {
    /**
     * Every method here is void and its Proxy sends it one-way, so progress, an intent or any
     * other result can only reach the caller through the callback argument. The calling thread
     * does not wait for the service to run the method.
     */
    public void incrementImmediate(IBazinamaServiceCallback callback, java.lang.String app_id, java.lang.String achievement_id, int numSteps) throws android.os.RemoteException;

    /**
     * Has the same wire shape as incrementImmediate (callback, two strings, one int), so only the
     * transaction code tells the two apart; the codes must stay distinct and agree on both sides.
     */
    public void setStepsImmediate(IBazinamaServiceCallback callback, java.lang.String app_id, java.lang.String achievement_id, int numSteps) throws android.os.RemoteException;

    public void unlockImmediate(IBazinamaServiceCallback callback, java.lang.String app_id, java.lang.String achievement_id) throws android.os.RemoteException;

    /**
     * Declared void, so whatever intent the service produces has to come back through the
     * callback; the one-way Proxy reads no reply.
     */
    public void getAchievementIntent(IBazinamaServiceCallback callback, java.lang.String app_id) throws android.os.RemoteException;

    public void load(IBazinamaServiceCallback callback, java.lang.String app_id) throws android.os.RemoteException;

    /**
     * The only method without a callback parameter, so the caller gets no notice of whether the
     * reset took place.
     */
    public void resetAchievementState(java.lang.String app_id, java.lang.String achievement_id) throws android.os.RemoteException;

    /**
     * Receiving end: a service extends Stub and implements the six methods, and the constructor
     * registers the object so asInterface can find it locally.
     */
    abstract class Stub extends android.os.Binder implements com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface {
        /**
         * Written as the interface token at the start of every Proxy call and checked by
         * enforceInterface on receipt; both sides must hold the identical string or the call is
         * rejected with a SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's index, e.g. load is 1 + 4 = 5.
         * These numbers, not the method names, select the method on the other side, so a client
         * and a service built with different numbering would dispatch to the wrong method.
         */
        static final int TRANSACTION_incrementImmediate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setStepsImmediate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unlockImmediate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAchievementIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_load = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_resetAchievementState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder gives a null result rather than a Proxy, so callers must null-check
            // what they get back.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: the local Stub itself is returned, so calls are plain Java calls that
            // run synchronously on the caller's thread, with no parceling and no one-way
            // behaviour.
            if (((iin != null) && (iin instanceof com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface))) {
                return ((com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface) iin);
            }
            // Binder from another process: it is wrapped in a Proxy that marshals each call into a
            // transaction.
            return new com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // The standard query for the interface name is answered by writing DESCRIPTOR into
                // the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_incrementImmediate: {
                    // Rejects the parcel unless it starts with the token that writeInterfaceToken
                    // wrote. The reads below must follow the Proxy's write order exactly (binder,
                    // app_id, achievement_id, numSteps), because Parcel fields carry no names.
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned back into a callable
                    // interface before dispatch.
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String app_id = data.readString();
                    java.lang.String achievement_id = data.readString();
                    int numSteps = data.readInt();
                    // Returning true tells Binder the code was handled; nothing is written to
                    // reply because the caller sent this call one-way.
                    this.incrementImmediate(callback, app_id, achievement_id, numSteps);
                    return true;
                }
                case TRANSACTION_setStepsImmediate: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String app_id = data.readString();
                    java.lang.String achievement_id = data.readString();
                    int numSteps = data.readInt();
                    this.setStepsImmediate(callback, app_id, achievement_id, numSteps);
                    return true;
                }
                case TRANSACTION_unlockImmediate: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String app_id = data.readString();
                    java.lang.String achievement_id = data.readString();
                    this.unlockImmediate(callback, app_id, achievement_id);
                    return true;
                }
                case TRANSACTION_getAchievementIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String app_id = data.readString();
                    this.getAchievementIntent(callback, app_id);
                    return true;
                }
                case TRANSACTION_load: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String app_id = data.readString();
                    this.load(callback, app_id);
                    return true;
                }
                case TRANSACTION_resetAchievementState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the other cases, no binder is read first. This matches the Proxy,
                    // which writes only the two strings after the token.
                    java.lang.String app_id = data.readString();
                    java.lang.String achievement_id = data.readString();
                    this.resetAchievementState(app_id, achievement_id);
                    return true;
                }
            }
            // Codes not listed here, such as the standard ping or dump requests, fall through to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the binder belongs to another process; its only
         * state is the remote binder.
         */
        private static class Proxy implements IAchievementServiceInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this object, so passing the proxy across
                // IPC again still refers to the service.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void incrementImmediate(IBazinamaServiceCallback callback, java.lang.String app_id, java.lang.String achievement_id, int numSteps) throws android.os.RemoteException {
                // Parcels come from a shared pool; the finally block returns this one even when
                // transact throws RemoteException.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here, so the
                    // service may receive no callback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(app_id);
                    _data.writeString(achievement_id);
                    _data.writeInt(numSteps);
                    // FLAG_ONEWAY with a null reply parcel means transact returns once the data is
                    // handed off, without waiting for the service method or any exception it
                    // throws.
                    mRemote.transact(Stub.TRANSACTION_incrementImmediate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setStepsImmediate(IBazinamaServiceCallback callback, java.lang.String app_id, java.lang.String achievement_id, int numSteps) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(app_id);
                    _data.writeString(achievement_id);
                    _data.writeInt(numSteps);
                    mRemote.transact(Stub.TRANSACTION_setStepsImmediate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unlockImmediate(IBazinamaServiceCallback callback, java.lang.String app_id, java.lang.String achievement_id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(app_id);
                    _data.writeString(achievement_id);
                    mRemote.transact(Stub.TRANSACTION_unlockImmediate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getAchievementIntent(IBazinamaServiceCallback callback, java.lang.String app_id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_getAchievementIntent, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void load(IBazinamaServiceCallback callback, java.lang.String app_id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_load, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void resetAchievementState(java.lang.String app_id, java.lang.String achievement_id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // Only the token and two strings are written, matching the reset case in
                    // onTransact, which reads no binder.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(app_id);
                    _data.writeString(achievement_id);
                    mRemote.transact(Stub.TRANSACTION_resetAchievementState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
