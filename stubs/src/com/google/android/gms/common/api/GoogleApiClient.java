// Stand-in for the Play Games client: no server and no sign-in. connect() stands for a signed-in
// player; it keeps the best score per leaderboard id and the summed steps per achievement id.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient
{
	public final Map<String, Long> leaderboards = new HashMap<>();
	public final Map<String, Integer> achievements = new HashMap<>();
	private boolean connected;

	public void connect()
	{
		connected = true;
	}

	public boolean isConnected()
	{
		return connected;
	}
}
