/*
 * Declares a four-method Binder IPC interface with its Stub and Proxy pair. In the calling
 * process, asInterface wraps a remote IBinder in Proxy. Proxy packs each call's arguments into a
 * Parcel behind the DESCRIPTOR token and sends it one-way. In the service process, Stub.onTransact
 * checks that token, unpacks the arguments in the same order and invokes the abstract methods a
 * subclass implements. No reply is ever written, so results can return only through the
 * IBazinamaServiceCallback binder passed with loadGame, getVersionCode and postScreenshot.
 */
package com.quadavel.android.sdk.games;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;

/**
 * Base service interface for game-related services.
 */
public interface IGameServiceInterface extends IInterface {
  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends Binder implements IGameServiceInterface {
    /**
     * Token written by every Proxy call and checked by every Stub case, and the key for the
     * same-process lookup in asInterface, so both ends must hold the identical string.
     */
    private static final String DESCRIPTOR = "com.quadavel.android.sdk.games.IGameServiceInterface";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same process
      // returns it and asInterface can skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IGameServiceInterface interface,
     * generating a proxy if needed.
     */
    public static IGameServiceInterface asInterface(IBinder binder) {
      // A null binder yields a null interface rather than a Proxy around nothing.
      if ((binder == null)) {
        return null;
      }
      // In the same process this finds the Stub itself, and calls then run as plain method calls
      // without any parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IGameServiceInterface))) {
        return ((IGameServiceInterface) iin);
      }
      // Otherwise the binder belongs to another process, and every call must be marshalled through
      // Proxy.
      return new Stub.Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers the standard descriptor query with DESCRIPTOR, which lets a remote peer learn
        // which interface this binder implements.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_loadGame: {
          // enforceInterface throws SecurityException when the token is not DESCRIPTOR. The reads
          // then follow Proxy.loadGame's write order: string, then binder.
          data.enforceInterface(DESCRIPTOR);
          String platformId = data.readString();
          IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.loadGame(platformId, callback);
          // Returns true with reply left unwritten, because the caller sent the call one-way and
          // waits for nothing.
          return true;
        }
        case TRANSACTION_sendPlayTime: {
          data.enforceInterface(DESCRIPTOR);
          String packageName = data.readString();
          // The long is read after the string, matching the write order in Proxy.sendPlayTime.
          long time = data.readLong();
          this.sendPlayTime(packageName, time);
          return true;
        }
        case TRANSACTION_getVersionCode: {
          data.enforceInterface(DESCRIPTOR);
          String packageName = data.readString();
          IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.getVersionCode(packageName, callback);
          return true;
        }
        case TRANSACTION_postScreenshot: {
          data.enforceInterface(DESCRIPTOR);
          // Order is byte array, three strings, then binder, exactly as Proxy.postScreenshot
          // writes them. A null array written with writeByteArray reads back as null.
          byte[] bitmap = data.createByteArray();
          String appId = data.readString();
          String title = data.readString();
          String body = data.readString();
          IBazinamaServiceCallback callback = IBazinamaServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.postScreenshot(bitmap, appId, title, body, callback);
          return true;
        }
      }
      // Any code not listed here falls through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client side for a binder in another process. Each method obtains a pooled Parcel, writes the
     * token and the arguments, transacts and recycles the Parcel in finally, so the Parcel is
     * returned even if transact throws.
     */
    private static class Proxy implements IGameServiceInterface {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void loadGame(String platformId, IBazinamaServiceCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(platformId);
          _data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
          // FLAG_ONEWAY: the call returns without waiting, so there is no reply parcel to obtain
          // or recycle.
          mRemote.transact(Stub.TRANSACTION_loadGame, _data, null, FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void sendPlayTime(String packageName, long time) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          // Written after the package name; the Stub reads in that same order.
          _data.writeLong(time);
          mRemote.transact(Stub.TRANSACTION_sendPlayTime, _data, null, FLAG_ONEWAY);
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
          // A null callback is sent as a null binder instead of failing here.
          _data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
          mRemote.transact(Stub.TRANSACTION_getVersionCode, _data, null, FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void postScreenshot(byte[] bitmap, String appId, String title, String body, IBazinamaServiceCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(bitmap);
          _data.writeString(appId);
          _data.writeString(title);
          _data.writeString(body);
          // The callback goes last, after the three strings, matching the Stub's read sequence.
          _data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
          mRemote.transact(Stub.TRANSACTION_postScreenshot, _data, null, FLAG_ONEWAY);
        } finally {
          // After recycle the Parcel belongs to the pool again and must not be touched.
          _data.recycle();
        }
      }
    }

    /**
     * Consecutive codes from FIRST_CALL_TRANSACTION are shared by Stub and Proxy. A peer using
     * different numbering would dispatch calls to the wrong method.
     */
    static final int TRANSACTION_loadGame = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_sendPlayTime = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getVersionCode = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_postScreenshot = (IBinder.FIRST_CALL_TRANSACTION + 3);
  }

  /**
   * Load a game.
   *
   * @param platformId id of the game
   * @param callback holder used to deliver the response
   */
  void loadGame(String platformId, IBazinamaServiceCallback callback) throws RemoteException;

  /**
   * Takes no callback, so the caller gets no sign that the play time arrived.
   */
  void sendPlayTime(String packageName, long time) throws RemoteException;

  /**
   * @param packageName the target package
   * @param callback the holder used to deliver the response
   */
  void getVersionCode(String packageName, IBazinamaServiceCallback callback) throws RemoteException;

  void postScreenshot(byte[] bitmap, String appId, String title, String body, IBazinamaServiceCallback callback) throws RemoteException;
}
