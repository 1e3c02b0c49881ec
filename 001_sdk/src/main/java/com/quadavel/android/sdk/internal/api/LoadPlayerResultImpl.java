/*
 * Wraps the DataHolder from a player load as a GamesMetadata result, treating a status code of
 * zero or below as success.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.GamesMetadata;
import com.quadavel.android.sdk.games.PlayerBuffer;

public class LoadPlayerResultImpl implements GamesMetadata.LoadPlayerResult {
	
	private DataHolder dataHolder;
	
	public LoadPlayerResultImpl(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}
	@Override
	public PlayerBuffer getPlayer() {
		// A positive status code means failure and returns null; otherwise the same DataHolder
		// backs a new PlayerBuffer.
		if(dataHolder.getStatusCode() <=0){
			return new PlayerBuffer(dataHolder);

		}else {
			return null;
		}
	}

	@Override
	public void release() {
		// Call getPlayer and getStatus before this, since both read dataHolder.
		dataHolder = null;
	}

	@Override
	public Status getStatus() {
		return new Status(dataHolder.getStatusCode());
	}

}
