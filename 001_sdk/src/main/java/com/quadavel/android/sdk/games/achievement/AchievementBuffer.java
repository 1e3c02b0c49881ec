/*
 * Exposes the achievements carried in a DataHolder's Intent as a read-only indexed list. The
 * constructor reads the parcelled AchievementEntity list once, and get and getCount only read that
 * list afterwards.
 */
package com.quadavel.android.sdk.games.achievement;

import com.quadavel.android.sdk.common.data.DataHolder;

import java.util.ArrayList;

public class AchievementBuffer {
    private ArrayList<AchievementEntity> achievements;

    public AchievementBuffer(DataHolder dataHolder) {
        // The extras class loader must be set before reading, so that the parcelled
        // AchievementEntity objects and their nested Player can be recreated.
        dataHolder.getIntent().setExtrasClassLoader(AchievementEntity.class.getClassLoader());
        // Without an "ach" extra the list is empty.
        this.achievements = dataHolder.getIntent().getParcelableArrayListExtra("ach");
        if (this.achievements == null) this.achievements = new ArrayList<>();
    }

    /**
     * Valid indexes run from 0 to getCount() - 1; any other index makes the ArrayList throw
     * IndexOutOfBoundsException.
     */
    public Achievement get(int index) {
        return achievements.get(index);
    }

    public int getCount() {
        return achievements.size();
    }

    /**
     * Has an empty body because the buffer holds only a list and there is nothing to release.
     */
    @Deprecated @SuppressWarnings("unused")
    public void close() {
    }

    @Deprecated @SuppressWarnings("unused")
    public boolean isClosed() {
        // Returns true even straight after construction, whether or not close was called.
        return true;
    }
}
