/*
 * Unpacks leaderboard scores from the intent held by a DataHolder. The constructor reads the
 * parcelable list under the "lead_score" extra and wraps the intent's extras Bundle in a header.
 * The accessors then read only from these two fields.
 */
package com.quadavel.android.sdk.games.leaderboard;

import com.quadavel.android.sdk.common.data.DataHolder;

import java.util.ArrayList;

/**
 * Data structure for leaderboard score data.
 */
public final class LeaderboardScoreBuffer {
    private LeaderboardScoreBufferHeader leaderboardScoreBufferHeader;
    private ArrayList<LeaderboardScoreEntity> list;
    public LeaderboardScoreBuffer(DataHolder dataHolder){
        // The class loader is set before the list is read so that the extras can rebuild
        // LeaderboardScoreEntity objects.
        dataHolder.getIntent().setExtrasClassLoader(LeaderboardScoreEntity.class.getClassLoader());
        this.list=dataHolder.getIntent().getParcelableArrayListExtra("lead_score");
        // A missing extra gives an empty buffer, so getCount returns 0 instead of throwing.
        if(this.list==null)this.list=new ArrayList<>();
        this.leaderboardScoreBufferHeader=new LeaderboardScoreBufferHeader(dataHolder.getIntent().getExtras());
    }
    /**
     * Throws IndexOutOfBoundsException unless 0 <= position < getCount().
     */
    public LeaderboardScore get(int position){
        return this.list.get(position);
    }

    public LeaderboardScoreBufferHeader getLeaderboardScoreBufferHeader() {
        return leaderboardScoreBufferHeader;
    }

    public int getCount(){
        return this.list.size();
    }

    /**
     * close does nothing and isClosed always reports true.
     */
    @Deprecated
    public void close() {
    }
    @Deprecated
    public boolean isClosed() {
        return true;
    }
}
