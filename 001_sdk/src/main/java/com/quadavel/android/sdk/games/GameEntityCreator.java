/*
 * A Parcelable.Creator for GameEntity whose newArray returns a typed array of the requested size.
 */
package com.quadavel.android.sdk.games;

import android.os.Parcel;
import android.os.Parcelable;

public class GameEntityCreator implements Parcelable.Creator<GameEntity> {
    @Override
    public GameEntity createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public GameEntity[] newArray(int size) {
        return new GameEntity[size];
    }
}
