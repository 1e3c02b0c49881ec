/*
 * Defines a Binder IPC contract for leaderboard operations, together with its service-side Stub
 * and client-side Proxy. Stub.asInterface gives a caller either the in-process implementation or a
 * Proxy. The Proxy writes the interface token and each argument into a Parcel, and Stub.onTransact
 * reads them back in the same order before calling the abstract method a service subclass
 * supplies. Seven of the eight methods are void, take an IBazinamaServiceCallback and are sent
 * one-way, so their results can only travel back through that callback. getLeaderboardIntent alone
 * is a blocking two-way call whose Intent comes back in the reply parcel.
 */
package com.quadavel.android.sdk.games.leaderboard;

import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;

public interface ILeaderboardServiceInterface extends android.os.IInterface {
    /**
     * score is a long, so both sides must use writeLong and readLong. Writing it as an int on one
     * side would shift every later field and corrupt app_key and app_id.
     */
    public void submitScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, long score, java.lang.String app_key, java.lang.String app_id) throws android.os.RemoteException;

    /**
     * span and collection are plain ints with no range check on either side; whatever the caller
     * passes reaches the service unchanged.
     */
    public void currentPlayerScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, java.lang.String app_key, java.lang.String app_id)
            throws android.os.RemoteException;

    public void loadLeaderboardMetadata(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, java.lang.String app_key, java.lang.String app_id)
            throws android.os.RemoteException;

    public void loadLeaderboardsMetadata(IBazinamaServiceCallback callback, java.lang.String app_key, java.lang.String app_id) throws android.os.RemoteException;

    /**
     * maxResult is also passed through without any bound applied here, e.g. 25 arrives as 25 and a
     * negative value arrives as that negative value.
     */
    public void loadPlayerCenteredScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, int maxResult, java.lang.String app_key, java.lang.String app_id)
            throws android.os.RemoteException;

    public void loadTopScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, int maxResult, java.lang.String app_key, java.lang.String app_id)
            throws android.os.RemoteException;

    /**
     * Its nine arguments travel as binder, string, four ints, then three strings. Swapping two
     * neighbouring ints or strings on one side would not fail; it would only mix the values up.
     */
    public void loadMoreScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, int maxResult, int pageDirection, java.lang.String userId, java.lang.String app_key, java.lang.String app_id)
            throws android.os.RemoteException;

    /**
     * Two-way and synchronous, and the only method that returns its value directly. Its argument
     * order is app_id then leaderboard_id, the reverse of the other methods, which put
     * leaderboard_id first and app_id last. Both are strings, so a swap compiles and quietly sends
     * the wrong ids.
     */
    public android.content.Intent getLeaderboardIntent(java.lang.String app_id, java.lang.String leaderboard_id) throws android.os.RemoteException;

    /**
     * Service-side base class; attachInterface in the constructor lets asInterface find the object
     * locally within its own process.
     */
    abstract class Stub extends android.os.Binder implements com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface {
        /**
         * Every transaction starts with this token, and enforceInterface rejects any parcel whose
         * token differs, so client and service must hold the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus an index, e.g. getLeaderboardIntent is 1 + 7 =
         * 8. The numbers, not the method names, choose the method on the receiving side, so client
         * and service must agree on all eight.
         */
        static final int TRANSACTION_submitScore = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_currentPlayerScore = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_loadLeaderboardMetadata = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_loadLeaderboardsMetadata = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_loadPlayerCenteredScore = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_loadTopScore = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_loadMoreScore = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getLeaderboardIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null instead of a Proxy, so callers must null-check the result.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: the Stub is returned as is, so calls, including the one-way ones, run
            // synchronously on the caller's thread without parceling.
            if (((iin != null) && (iin instanceof com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface))) {
                return ((com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface) iin);
            }
            // A binder from another process is wrapped so that each method call becomes a transact
            // on it.
            return new com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // The standard interface-name query is answered with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_submitScore: {
                    // Checks the token and then reads in exactly the Proxy's order: binder,
                    // leaderboard_id, score, app_key, app_id.
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String leaderboard_id = data.readString();
                    // Must be readLong to match the Proxy's writeLong; reading an int would leave
                    // four bytes unread and misalign both strings after it.
                    long score = data.readLong();
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.submitScore(callback, leaderboard_id, score, app_key, app_id);
                    // No reply is written because this call arrives one-way; true only tells
                    // Binder the code was recognised.
                    return true;
                }
                case TRANSACTION_currentPlayerScore: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String leaderboard_id = data.readString();
                    int span = data.readInt();
                    int collection = data.readInt();
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.currentPlayerScore(callback, leaderboard_id, span, collection, app_key, app_id);
                    return true;
                }
                case TRANSACTION_loadLeaderboardMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String leaderboard_id = data.readString();
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.loadLeaderboardMetadata(callback, leaderboard_id, app_key, app_id);
                    return true;
                }
                case TRANSACTION_loadLeaderboardsMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    // This method has no leaderboard_id, so app_key is read straight after the
                    // callback binder.
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.loadLeaderboardsMetadata(callback, app_key, app_id);
                    return true;
                }
                // loadPlayerCenteredScore and loadTopScore have the same wire shape, so only their
                // codes (5 and 6) keep them apart.
                case TRANSACTION_loadPlayerCenteredScore: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String leaderboard_id = data.readString();
                    int span = data.readInt();
                    int collection = data.readInt();
                    int maxResult = data.readInt();
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.loadPlayerCenteredScore(callback, leaderboard_id, span, collection, maxResult, app_key, app_id);
                    return true;
                }
                case TRANSACTION_loadTopScore: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String leaderboard_id = data.readString();
                    int span = data.readInt();
                    int collection = data.readInt();
                    int maxResult = data.readInt();
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.loadTopScore(callback, leaderboard_id, span, collection, maxResult, app_key, app_id);
                    return true;
                }
                case TRANSACTION_loadMoreScore: {
                    data.enforceInterface(DESCRIPTOR);
                    IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String leaderboard_id = data.readString();
                    int span = data.readInt();
                    int collection = data.readInt();
                    int maxResult = data.readInt();
                    // pageDirection is read after maxResult and before userId, the same order in
                    // which the Proxy writes them.
                    int pageDirection = data.readInt();
                    java.lang.String userId = data.readString();
                    java.lang.String app_key = data.readString();
                    java.lang.String app_id = data.readString();
                    this.loadMoreScore(callback, leaderboard_id, span, collection, maxResult, pageDirection, userId, app_key, app_id);
                    return true;
                }
                case TRANSACTION_getLeaderboardIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String app_id = data.readString();
                    java.lang.String leaderboard_id = data.readString();
                    // The implementation's Intent is marshalled into reply: writeNoException
                    // first, then a 1/0 marker telling the Proxy whether an Intent follows. For
                    // example, a null result writes only the 0.
                    android.content.Intent _result = this.getLeaderboardIntent(app_id, leaderboard_id);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Intent as a return value being
                        // written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not listed here, such as the standard ping or dump requests, go to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process; it keeps no
         * state other than the remote binder.
         */
        private static class Proxy implements com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy across IPC again still refers
                // to the service.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void submitScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, long score, java.lang.String app_key, java.lang.String app_id)
                    throws android.os.RemoteException {
                // Pooled parcel; the finally block recycles it even if transact throws
                // RemoteException.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback becomes a null binder, so the call is still sent and the
                    // service may receive no callback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(leaderboard_id);
                    _data.writeLong(score);
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    // One-way with no reply parcel: transact returns without waiting for
                    // submitScore to run on the service, and exceptions thrown there never reach
                    // this caller.
                    mRemote.transact(Stub.TRANSACTION_submitScore, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void currentPlayerScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, java.lang.String app_key, java.lang.String app_id)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(leaderboard_id);
                    _data.writeInt(span);
                    _data.writeInt(collection);
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_currentPlayerScore, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void loadLeaderboardMetadata(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, java.lang.String app_key, java.lang.String app_id)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(leaderboard_id);
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_loadLeaderboardMetadata, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void loadLeaderboardsMetadata(IBazinamaServiceCallback callback, java.lang.String app_key, java.lang.String app_id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_loadLeaderboardsMetadata, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void loadPlayerCenteredScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, int maxResult, java.lang.String app_key, java.lang.String app_id)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(leaderboard_id);
                    _data.writeInt(span);
                    _data.writeInt(collection);
                    _data.writeInt(maxResult);
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_loadPlayerCenteredScore, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void loadTopScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, int maxResult, java.lang.String app_key, java.lang.String app_id)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(leaderboard_id);
                    _data.writeInt(span);
                    _data.writeInt(collection);
                    _data.writeInt(maxResult);
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_loadTopScore, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void loadMoreScore(IBazinamaServiceCallback callback, java.lang.String leaderboard_id, int span, int collection, int maxResult, int pageDirection, java.lang.String userId, java.lang.String app_key, java.lang.String app_id)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(leaderboard_id);
                    _data.writeInt(span);
                    _data.writeInt(collection);
                    _data.writeInt(maxResult);
                    // pageDirection goes between maxResult and userId; the Stub's loadMoreScore
                    // case reads it at that same position.
                    _data.writeInt(pageDirection);
                    _data.writeString(userId);
                    _data.writeString(app_key);
                    _data.writeString(app_id);
                    mRemote.transact(Stub.TRANSACTION_loadMoreScore, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public android.content.Intent getLeaderboardIntent(java.lang.String app_id, java.lang.String leaderboard_id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.content.Intent _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(app_id);
                    _data.writeString(leaderboard_id);
                    // Flags of 0 plus a reply parcel make this a blocking call: the calling thread
                    // waits until the service's onTransact has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getLeaderboardIntent, _data, _reply, 0);
                    // Rethrows any exception the service wrote instead of writeNoException, before
                    // any value is read.
                    _reply.readException();
                    // Reads the 1/0 marker the Stub wrote: 0 means the service returned null; any
                    // other value means an Intent follows and is rebuilt with Intent.CREATOR.
                    if ((0 != _reply.readInt())) {
                        _result = android.content.Intent.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels go back to the pool even if transact or readException throws;
                    // _result is returned only after a normal exit.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
