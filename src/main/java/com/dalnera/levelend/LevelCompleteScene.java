/*
 * Records a completed level's result and plays its end screen. showLevelComplete does the same
 * storage, running totals, Play Games submission and per-level entry update as the game-finished
 * scene, then adds the title, an animated score text and a high-score text. It passes the buttons
 * and the first star to the given LevelScene before handing this scene to scene.c. Callbacks are
 * attached along the way: one given 2.5f may show an ad and sets completed, one counts the shown
 * score upward and lights the stars, and one, on a new high score, fires the GameManager's effect.
 * Last, while the game is unrated and rating is not postponed, a rating dialog is posted to the UI
 * thread.
 */
package com.dalnera.levelend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.core.GameManager;
import com.storm.winter.R;

import org.andengine.c.f.b_2;

public final class LevelCompleteScene extends org.andengine.c.b.b
{
	private Activity activity;
	private String highScore = "0";
	private float centerX;
	boolean completed = false;

    GoogleApiClient apiClient;
	
	private org.andengine.c.e.f star1, star2, star3;
	
		
	public LevelCompleteScene(org.andengine.opengl.d.e bbmanager)
	{
		super(0, 0, GameManager.getInstance().cameraWidth, GameManager.getInstance().cameraWidth, bbmanager);
		
		a(org.andengine.g.a.c.a_2.i);
		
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
		
		star1 = new org.andengine.c.e.f(350, 250,  GameManager.getInstance().starRegion, bbmanager);
		star2 = new org.andengine.c.e.f(450, 250,  GameManager.getInstance().starRegion, bbmanager);
		star3 = new org.andengine.c.e.f(550, 250,  GameManager.getInstance().starRegion, bbmanager);
		
		c(star1);
		c(star2);
		c(star3);
	}
	
	/**
	 * level is 1-based, as in the key and index math below: level 45 reads key points2 and entry
	 * 4.
	 */
	public final void showLevelComplete(final com.dalnera.game.LevelScene scene, final org.andengine.b.a.b camera, final int level, final int score, final int target, final int coins, final int enemiesKilled, final int blocksDestroyed, final int hiddenBlocksFound)
	{
		// Reset at the start of each call; only the callback below sets it to true, after the
		// optional ad.
		completed = false;
				
		a(new org.andengine.b.b.b.b(2.5f, new org.andengine.b.b.b.a_2(){
			public final void a(org.andengine.b.b.b.b handler) {
                // The ad setting is a string resource compared with the literal "true", so any
                // other value, including "True", skips the ad.
                if(GameManager.getInstance().activity.getString(R.string.show_ad_in_level_complete_scene).equals("true"))
                {
                	GameManager.getInstance().activity.showAd();
                }
                completed = true;
			}
			}));
		GameManager.getInstance().levelEnded = true;
		
		highScore = "0";
		
		SharedPreferences preferences = GameManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		String points = preferences.getString("points"+((level-1)/20), "");
		// A missing key yields "", which splits to a single empty element; see the entries[0] check
		// below.
		String[] entries = points.split(";");
		
		SharedPreferences preferencesGP  = GameManager.getInstance().activity.getSharedPreferences("play_games", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor  = preferencesGP.edit();
		// Totals are read and extended before anything is written, so the stored and submitted
		// values match.
		final int totalScoreGP           = preferencesGP.getInt("totalScoreGP",0) + score;
		final int killedEnemiesGP        = preferencesGP.getInt("enemiesKilledGP",0) + enemiesKilled;
		final int destroyedBlocksGP      = preferencesGP.getInt("blocksDestroyedGP",0) + blocksDestroyed;
		final int hiddenGP               = preferencesGP.getInt("hiddenBlocksGP",0) + hiddenBlocksFound;
		final int collectedCoinsGP       = preferencesGP.getInt("coinsCollectedGP",0) + coins;
		
		int finishedLevelsGP = 0;
		
		// Sums entries in keys points0 to points3, levels 1 to 80; split drops the trailing empty
		// piece after the last ";", so "500,2;800,3;" counts 2.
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
		
		editor.commit();
		
		// Without a connected client the totals are still saved, so a later connected finish
		// submits the larger totals.
		if(apiClient != null && apiClient.isConnected())
		{
			
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), totalScoreGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), collectedCoinsGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), destroyedBlocksGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), killedEnemiesGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), finishedLevelsGP);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenGP);
			
			// Each achievement in a group is incremented by this run's amount; groups the run
			// added nothing to are skipped.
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
		
		// The level has an entry when the group string is non-empty and holds at least index+1
		// entries.
		if(!(entries.length < (level-1)%20+1) && !entries[0].equals(""))
		{
			// highScore keeps the score stored before this run, because it is read here before the
			// entry is rewritten; the counter below compares against it.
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
				
				entries[(level-1)%20] = score+","+stars;
				// Rebuilt with ";" after each entry, the layout the split above reads.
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
			
			// The entry lands at position entries.length, which is the level's index only when the
			// group's earlier levels each have an entry; with target 1000, score 700 from an empty
			// string gives "700,2;".
			points += score+","+stars+";";
		}
		
		// Written back even when unchanged, e.g. after a lower score on an already played level.
		preferences.edit().putString("points"+((level-1)/20), points).commit();
		
		// star1 starts with aM 0 and the other two with 1; the counter below sets star2 and star3
		// to 0 once the shown score reaches 60% and 80% of target.
		star1.aM = 0;
		star2.aM = 1;
		star3.aM = 1;

		final b_2 levelComplete = new b_2(centerX, 400,  GameManager.getInstance().font,  GameManager.getInstance().activity.getString(R.string.levelcomplete), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameManager.getInstance().vbom);
		levelComplete.g(0.85f);
		c(levelComplete);

		final b_2 scoreText = new b_2(centerX - 150, 260, GameManager.getInstance().font , "00000000000000000000", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT),  GameManager.getInstance().vbom);
		scoreText.g(0.85f);
		scoreText.a("0");
		c(scoreText);
		
		final b_2 highScoreText = new b_2(centerX, 130, GameManager.getInstance().font , "00000000000000000000", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT),  GameManager.getInstance().vbom);
		highScoreText.g(0.7f);
		// Stays empty until the counter finishes; it then shows either the new-high text or the
		// stored high score.
		highScoreText.a("");
		c(highScoreText);
		
		// Counts the shown score up to the reached one, lighting the stars on the way
		scoreText.a(
		new org.andengine.b.b.b.b(0.05f, true, new org.andengine.b.b.b.a_2()
		{
			// Aims at about 40 steps per count: score 1000 gives step 25; below 40, score/40 is 0
			// and step falls back to 1, so score 30 takes 30 steps.
			int step = Math.max(1, score/40);
			int shown = 0;
			public final void a(org.andengine.b.b.b.b handler) {
				
				shown += step;
				
				if(shown >= 6f*target/10f)
				{
					star2.aM = 0;
					if(shown >= 8f*target/10f)
					{
						star3.aM = 0;
					}
				}
				
				// The count ends on the first tick past score: for score 1000, shown becomes 1025
				// on tick 41, is cut back to 1000 and the high-score text is set.
				if(shown > score)
				{
					shown = score;
					// With no stored entry highScore is "0", so any positive score counts as new,
					// while score 0 shows a high score of 0.
					if(score > Integer.parseInt(highScore))
					{
						// The effect fires from a separate 0.5f callback and is skipped while
						// GameManager has no newHighScoreEffect.
						LevelCompleteScene.this.a(new org.andengine.b.b.b.b(0.5f, new org.andengine.b.b.b.a_2()
						{
							public final void a(org.andengine.b.b.b.b handler) {
								if(GameManager.getInstance().newHighScoreEffect!=null)
								{
									GameManager.getInstance().newHighScoreEffect.trigger();
								}
							}
						}));
						highScoreText.a(GameManager.getInstance().activity.getString(R.string.newhigh));
					}
					else
					{
						highScoreText.a(GameManager.getInstance().activity.getString(R.string.highscore)+" "+Integer.parseInt(highScore));
					}
					scoreText.Q();
				}
				// Set on every tick, including the final one with the clamped value.
				scoreText.a(GameManager.getInstance().activity.getString(R.string.score)+"\t\t\t\n"+shown);
			} } ));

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
		scene.a((org.andengine.c.c.d)star1);

		scene.c(this);
		
		// The rating prompt appears only while gameRated is unset in the "levels" preferences,
		// level buttons are shown and the user has not chosen Later; ratePostponed lives on the
		// GameManager instance and is not stored, so it lasts only as long as that instance.
		if(!preferences.getBoolean("gameRated", false) && !GameManager.getInstance().hideLevelButtons && !GameManager.getInstance().ratePostponed)
		{
			// The dialog is built and shown on the UI thread, as Android requires for views.
			GameManager.getInstance().activity.runOnUiThread(new Runnable() {

				@Override
				public final void run() {
					AlertDialog.Builder rateDialog = new AlertDialog.Builder(
							activity);
					rateDialog.setMessage(GameManager.getInstance().activity.getString(R.string.rate));

					rateDialog.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									GameManager.getInstance().ratePostponed = true;

								}
							});
					// OK and Never both store gameRated, ending the prompt for good; only OK opens
					// the store page, through a store URI built from the package name.
					rateDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									preferences.edit().putBoolean("gameRated", true)
											.commit();
									GameManager.getInstance().activity.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri.parse("market://details?id="
													+ GameManager.getInstance().activity.getPackageName())));

								}
							});

					rateDialog.setNeutralButton("Never",
							new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									preferences.edit().putBoolean("gameRated", true)
									.commit();
								}
							});

					rateDialog.show();

				}
			});
		}
	}
}
