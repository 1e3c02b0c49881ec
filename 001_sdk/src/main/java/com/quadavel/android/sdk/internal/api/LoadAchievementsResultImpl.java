/*
 * Wraps the DataHolder from an achievements load so it can be handed back as either the
 * Achievements or the UnityAchievements result type, treating a status code of zero or below as
 * success.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.achievement.AchievementBuffer;
import com.quadavel.android.sdk.games.achievement.Achievements;
import com.quadavel.android.sdk.games.achievement.UnityAchievements;

class LoadAchievementsResultImpl implements Achievements.LoadAchievementsResult, UnityAchievements.LoadAchievementsResult{

	private DataHolder dataHolder;
	
	LoadAchievementsResultImpl(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}
	
	@Override
	public AchievementBuffer getAchievements() {
		// A status code above zero yields null; zero or below wraps this same DataHolder in an
		// AchievementBuffer.
		if(dataHolder.getStatusCode() <= 0){
			return new AchievementBuffer(dataHolder);
		} else {
			return null;
		}
	}

	@Override
	public void release() {
		// Drops the reference. getAchievements and getStatus both read dataHolder, so call them
		// before release.
		dataHolder = null;
	}

	@Override
	public Status getStatus() {
		return new Status(dataHolder.getStatusCode());
	}

}
