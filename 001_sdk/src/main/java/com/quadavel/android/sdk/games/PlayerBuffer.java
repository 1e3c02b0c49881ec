/*
 * Wraps the single PlayerEntity read from the DataHolder intent's "player" extra. getCount is
 * fixed at 1, and close does nothing.
 */
package com.quadavel.android.sdk.games;

import com.quadavel.android.sdk.common.data.DataHolder;

public class PlayerBuffer {

    private PlayerEntity player;

    public PlayerBuffer(DataHolder dataHolder) {
        player = dataHolder.getIntent().getParcelableExtra("player");
    }

    public Player get() {
        return player;
    }

    public int getCount() {
        return 1;
    }

    @Deprecated
    public boolean isClosed() {
        return true;
    }

    @Deprecated
    public void close() {
    }
}
