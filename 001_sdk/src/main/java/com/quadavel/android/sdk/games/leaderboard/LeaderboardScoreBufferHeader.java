/*
 * Holds the extras Bundle of a score result and substitutes an empty Bundle for null, so asBundle
 * never returns null. The nested Builder has only a private constructor and no other members.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.os.Bundle;

public final class LeaderboardScoreBufferHeader {
    private final Bundle extras;
    public LeaderboardScoreBufferHeader(Bundle extras){
        if(extras==null) extras=new Bundle();
        this.extras=extras;
    }
    public Bundle asBundle() {
        return extras;
    }
    /**
     * Builder for {@link LeaderboardScoreBufferHeader}.
     */
    public static final class Builder {
        private Builder() {}


    }
}
