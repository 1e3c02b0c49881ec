package com.quadavel.android.sdk.games;

import com.quadavel.android.sdk.common.data.DataHolder;

import java.util.ArrayList;

/**
 * This class represents Result buffer of an Game
 */
public class GameBuffer {

    ArrayList<GameEntity> list;

    /**
     *
     * @param dataHolder A DataHolder to containing all data of the Game
     */
    public GameBuffer(DataHolder dataHolder) {
        // The class loader must be set before the extras are read. Otherwise the GameEntity
        // parcelables cannot be rebuilt.
        dataHolder.getIntent().setExtrasClassLoader(GameEntity.class.getClassLoader());
        // Empty when the intent has no "game" extra.
        list = dataHolder.getIntent().getParcelableArrayListExtra("game");
        if (list == null) list = new ArrayList<>();
    }

    /**
     * Extract a game from dataBuffer of the game
     *
     * @param index position in the list
     * @return a Game
     */
    public Game get(int index) {
        // index must be from 0 to getCount() - 1, or ArrayList throws IndexOutOfBoundsException.
        return list.get(index);
    }

    /**
     *
     * @return size
     */
    public int getCount() {
        return list.size();
    }

    @Deprecated
    public void close() {

    }

    /**
     * close does nothing, so this always reports true.
     */
    @Deprecated
    public boolean isClosed() {
        return true;
    }
}
