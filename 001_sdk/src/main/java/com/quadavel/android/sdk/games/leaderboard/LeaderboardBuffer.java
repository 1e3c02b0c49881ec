package com.quadavel.android.sdk.games.leaderboard;

import com.quadavel.android.sdk.common.data.DataHolder;

import java.util.ArrayList;

/**
 * Data structure for the results of loading leaderboard metadata.
 */
public final class LeaderboardBuffer {
    ArrayList<LeaderboardEntity> list;
    public LeaderboardBuffer(DataHolder dataHolder){
        // Set before reading so the LeaderboardEntity parcelables can be unmarshalled.
        dataHolder.getIntent().setExtrasClassLoader(LeaderboardEntity.class.getClassLoader());
        // Empty when the intent has no "lead" extra.
        this.list=dataHolder.getIntent().getParcelableArrayListExtra("lead");
        if(this.list==null)this.list=new ArrayList<>();
    }
    public final Leaderboard get(int position){
        return this.list.get(position);
    }
    public int getCount(){
        return this.list.size();
    }
    @Deprecated
    public void close() {
    }
    @Deprecated
    public boolean isClosed() {
        return true;
    }
}
