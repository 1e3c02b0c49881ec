/*
 * Wraps the DataHolder from a games load and serves it as both the GamesMetadata and the
 * UnityGamesMetadata result, treating a status code of zero or below as success.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.GameBuffer;
import com.quadavel.android.sdk.games.GamesMetadata;
import com.quadavel.android.sdk.games.UnityGamesMetadata;

public class LoadGameResultImpl implements GamesMetadata.LoadGamesResult, UnityGamesMetadata.LoadGamesResult {

	DataHolder dataHolder;

	public LoadGameResultImpl(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	@Override
	public GameBuffer getGames() {
		// A status code above zero yields null; otherwise the same DataHolder backs a new
		// GameBuffer.
		if(dataHolder.getStatusCode() <=0){
			return new GameBuffer(dataHolder);
		}else {
			return null;
		}
	}

	@Override
	public void release() {
		// Read getGames and getStatus before this, since both use dataHolder.
		dataHolder = null;
	}

	@Override
	public Status getStatus() {
		return new Status(dataHolder.getStatusCode());
	}

}
