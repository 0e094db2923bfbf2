/*
 * Records the result of a finished level and builds the end screen for it. finishLevel reads the
 * level's group string from the "levels" preferences and adds this run's score, coins, kills,
 * destroyed and hidden blocks to running totals in the "play_games" preferences. It recounts
 * finished levels and, if the Google API client is connected, submits the totals to leaderboards
 * and increments achievements by this run's amounts. It then stores the level's entry when it is
 * new or has a higher score, adds the title, message and button objects, passes the buttons to the
 * given LevelScene and finally hands this scene to scene.c. The constructor only prepares the
 * camera-sized arena object.
 */
package com.dalnera.levelend;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.core.GameManager;
import com.storm.winter.R;

import org.andengine.c.f.b_2;

public final class GameFinishedScene extends org.andengine.c.b.b
{
	private Activity activity;
	private String highScore = "0";
	private float centerX;
	boolean finished = false;
	GoogleApiClient apiClient;
	
	private org.andengine.c.e.f sprite;
	
		
	public GameFinishedScene(org.andengine.opengl.d.e bbmanager)
	{
		super(0, 0, GameManager.getInstance().cameraWidth, GameManager.getInstance().cameraWidth, bbmanager);
		
		a(org.andengine.g.a.c.a_2.i);
		
		// Captured once at construction; a client set on GameManager afterwards is not seen here,
		// though the connection check below runs on every finishLevel call.
		apiClient = GameManager.getInstance().googleApiClient;
		activity  = GameManager.getInstance().activity;
		
		final float arenaWidth  = GameManager.getInstance().cameraWidth;
		final float arenaHeight = GameManager.getInstance().cameraHeight;
		
		centerX  = arenaWidth / 2;
		
		final org.andengine.c.b.b arena = new org.andengine.c.b.b(B() / 2, D() / 2, arenaWidth, arenaHeight, bbmanager);
		arena.a(org.andengine.g.a.c.a_2.b_3);
		arena.h(0.5f);
		c(arena);

		h(0f);
	}
	
	/**
	 * Expects level to be 1-based: level-1 divided by 20 picks the preference key and its
	 * remainder picks the entry index, so level 23 uses key points1 and index 2.
	 */
	public final void finishLevel(final com.dalnera.game.LevelScene scene, final org.andengine.b.a.b camera, final int level, final int score, final int target, final int coins, final int enemiesKilled, final int blocksDestroyed, final int hiddenBlocksFound)
	{
		finished = true;
		
		GameManager.getInstance().levelEnded = true;
		
		highScore = "0";
		
		SharedPreferences preferences = GameManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		// An absent key yields "", which splits to one empty element; the entries[0] check below tells
		// that apart from a stored entry.
		String points = preferences.getString("points"+((level-1)/20), "");
		String[] entries = points.split(";");
		
		SharedPreferences preferencesGP  = GameManager.getInstance().activity.getSharedPreferences("play_games", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor  = preferencesGP.edit();
		// Each total is read and extended before anything is written, so the values stored below
		// and the ones submitted to leaderboards are the same.
		final int totalScoreGP           = preferencesGP.getInt("totalScoreGP",0) + score;
		final int killedEnemiesGP        = preferencesGP.getInt("enemiesKilledGP",0) + enemiesKilled;
		final int destroyedBlocksGP      = preferencesGP.getInt("blocksDestroyedGP",0) + blocksDestroyed;
		final int hiddenGP               = preferencesGP.getInt("hiddenBlocksGP",0) + hiddenBlocksFound;
		final int collectedCoinsGP       = preferencesGP.getInt("coinsCollectedGP",0) + coins;
		
		int finishedLevelsGP = 0;
		
		// Only keys points0 to points3 are summed, covering levels 1 to 80; each stored entry ends
		// with ";" and split drops the trailing empty piece, so "500,2;800,3;" counts as 2.
		for(int x=0;x<4;x++)
		{
			String levelPoints = preferences.getString("points"+x, "");
			
			if(!levelPoints.equals(""))
			{
				finishedLevelsGP += levelPoints.split(";").length;
			}
		}
		// This level's first entry is stored further down, so it is counted here.
		if(entries.length < (level-1)%20+1 || entries[0].equals(""))
		{
			finishedLevelsGP++;
		}
		
		editor.putInt("levelsFinishedGP", finishedLevelsGP);
		editor.putInt("totalScoreGP", totalScoreGP);
		editor.putInt("coinsCollectedGP", collectedCoinsGP);
		editor.putInt("enemiesKilledGP", killedEnemiesGP);
		editor.putInt("blocksDestroyedGP", destroyedBlocksGP);
		editor.putInt("hiddenBlocksGP", hiddenGP);
		
		// commit() writes synchronously on the calling thread, before any network call starts.
		editor.commit();
		
		// With no client or no connection nothing is submitted, but the totals are still saved
		// above and include this run, so the next connected finish submits them.
		if(apiClient != null && apiClient.isConnected())
		{
			
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), totalScoreGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), collectedCoinsGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), destroyedBlocksGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), killedEnemiesGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), finishedLevelsGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenGP);
			
			// Each achievement in a group gets the same step count, this run's amount; a group is
			// skipped when the run added nothing to it.
			if(coins > 0)
			{
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), coins);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), coins);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), coins);
			}
			
			
			if(enemiesKilled > 0)
			{
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_enemies_killed), enemiesKilled);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_enemies_killed), enemiesKilled);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_enemies_killed), enemiesKilled);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5000_enemies_killed), enemiesKilled);
			}
			
			if(hiddenBlocksFound > 0)
			{
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocksFound);
			}
			
		}
		
		// An entry exists for this level when the group string was not empty and holds at least
		// index+1 entries; level 3 with "500,2;800,3;" has only 2, so it falls to the append
		// branch.
		if(!(entries.length < (level-1)%20+1) && !entries[0].equals(""))
		{
			// The stored score is the text before the comma in "score,stars"; it is replaced only
			// by a strictly higher score, which also gets its stars recomputed.
			highScore = entries[(level-1)%20].split(",")[0];
			if(score > Integer.valueOf(highScore))
			{
				String stars = "1";
				// With target 1000: 600 gives two stars, 800 three.
				if(score >= 6f*target/10f)
				{
					stars = "2";
					if(score >= 8f*target/10f)
					{
						stars = "3";
					}
				}
				
				// The whole group string is rebuilt with ";" after every entry, the same layout
				// the split above expects.
				entries[(level-1)%20] = score+","+stars;
				points = "";
				for(int x=0;x<entries.length;x++)
				{
					points = points + entries[x] +";";
				}
			}
		}
		else
		{
			String stars = "1";
			if(score >= 6f*target/10f)
			{
				stars = "2";
				if(score >= 8f*target/10f)
				{
					stars = "3";
				}
			}
			
			// Appending puts the entry at position entries.length, which is the level's index only
			// when each earlier level of the group already has an entry; from an empty string,
			// score 700 with target 1000 gives "700,2;".
			points += score+","+stars+";";
		}
		
		// When neither a new entry nor a higher score applied, the unchanged string is written
		// back.
		preferences.edit().putString("points"+((level-1)/20), points).commit();
		
		final b_2 gameFinishedTitle = new b_2(centerX, 400,  GameManager.getInstance().font, GameManager.getInstance().activity.getString(R.string.game_finished_title),new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER),  GameManager.getInstance().vbom);
		gameFinishedTitle.g(0.75f);
		c(gameFinishedTitle);
		
		final b_2 gameFinished = new b_2(centerX, 220,  GameManager.getInstance().font, GameManager.getInstance().activity.getString(R.string.game_finished),new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER),  GameManager.getInstance().vbom);
		gameFinished.g(0.6f);
		c(gameFinished);
		

		final GameManager gameManager = GameManager.getInstance();
		final org.andengine.opengl.d.e bbmanager2 = gameManager.vbom;

		org.andengine.c.e.c quitButtonSprite = new org.andengine.c.e.c(centerX - 200, gameManager.quitButtonRegion, bbmanager2)
		{
		};
		
		org.andengine.c.e.c restartButtonSprite = new org.andengine.c.e.c(centerX, gameManager.restartButtonRegion, bbmanager2)
		{
		};
		
		org.andengine.c.e.c levelsButtonSprite = new org.andengine.c.e.c(centerX + 200, gameManager.levelsButtonRegion, bbmanager2)
		{
		};
		
		float nextLevel = centerX;
		float prevLevel = centerX;
		
		// Hidden level buttons are placed at x -1000 instead of being left out, so they are still
		// created, attached and registered like the others.
		if(GameManager.getInstance().hideLevelButtons)
		{
			nextLevel = -1000;
			prevLevel = -1000;
		}
		else
		{
			nextLevel = centerX + 60;
			prevLevel = centerX - 60;
		}

		org.andengine.c.e.c previousLevelSprite = new org.andengine.c.e.c(prevLevel, gameManager.previousLevelButtonRegion, bbmanager2)
		{
		};

		org.andengine.c.e.c nextLevelSprite = new org.andengine.c.e.c(nextLevel, gameManager.nextLevelButtonRegion, bbmanager2)
		{
		};

 		c(quitButtonSprite);
 		c(restartButtonSprite);
 		c(levelsButtonSprite);
 		previousLevelSprite.g(0.6f);
 		nextLevelSprite.g(0.6f);
 		c(previousLevelSprite);
 		c(nextLevelSprite);
 		
 		scene.a((org.andengine.c.c.d)quitButtonSprite);
 		scene.a((org.andengine.c.c.d)restartButtonSprite);
 		scene.a((org.andengine.c.c.d)levelsButtonSprite);
 		scene.a((org.andengine.c.c.d)previousLevelSprite);
 		scene.a((org.andengine.c.c.d)nextLevelSprite);
 		camera.a((org.andengine.b.a.a.a_2)null);
 		camera.p = null;
 		b(camera.m(), camera.n() + 80);
		if(sprite != null)
		{
			scene.a((org.andengine.c.c.d)sprite);
		}

		scene.c(this);
	}
}
