package com.quadavel.android.sdk.games.achievement;

import com.quadavel.android.sdk.common.data.DataHolder;

import java.util.ArrayList;

public class AchievementBuffer {
    private ArrayList<AchievementEntity> Achievements;

    public AchievementBuffer(DataHolder dataHolder) {
        // Set before reading, so the AchievementEntity list can be unparceled.
        dataHolder.getIntent().setExtrasClassLoader(AchievementEntity.class.getClassLoader());
        // Without an "ach" extra the list is empty.
        this.Achievements = dataHolder.getIntent().getParcelableArrayListExtra("ach");
        if (this.Achievements == null) this.Achievements = new ArrayList<>();
    }

    public Achievement get(int index) {
        return Achievements.get(index);
    }

    public int getCount() {
        return Achievements.size();
    }

    @Deprecated @SuppressWarnings("unused")
    public void close() {
    }

    @Deprecated @SuppressWarnings("unused")
    public boolean isClosed() {
        return true;
    }
}
