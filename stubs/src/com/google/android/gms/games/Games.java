// Stand-in for Play Games' leaderboards and achievements: records go into the client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	public static final class Leaderboards
	{
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			client.leaderboards.merge(leaderboardId, score, Math::max);
		}
	}

	public static final class Achievements
	{
		public static void increment(GoogleApiClient client, String achievementId, int steps)
		{
			client.achievements.merge(achievementId, steps, Integer::sum);
		}
	}
}
