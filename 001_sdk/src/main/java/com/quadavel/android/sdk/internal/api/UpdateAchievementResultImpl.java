/*
 * Wraps a service DataHolder as an achievement-update result for both the plain and the Unity
 * interface. The holder is kept, not copied, and read on every call.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.achievement.Achievements;
import com.quadavel.android.sdk.games.achievement.UnityAchievements;

/**
 * The achievement id comes from the holder's "id" extra, the status from its status code.
 */
class UpdateAchievementResultImpl implements Achievements.UpdateAchievementResult, UnityAchievements.UpdateAchievementResult {

	private DataHolder dataHolder;

	UpdateAchievementResultImpl(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	@Override
	public String getAchievementId() {
		return dataHolder.getString(Constants.ACHIEVEMENT_ID);
	}

	@Override
	public Status getStatus() {
		// A fresh Status is built on each call from the stored code.
		return new Status(dataHolder.getStatusCode());
	}

}
