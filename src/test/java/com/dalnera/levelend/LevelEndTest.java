/*
 * Calls LevelScene.endLevel on a freshly set-up GameActivity and checks what a level end leaves
 * behind: the per-level entry in the levels preferences, running totals in play_games, Play Games
 * records, the end screen as time passes, the rate dialog and the game-finished screen. Time moves
 * only when the main looper is idled, because the engine ticks the scene from that looper.
 */
package com.dalnera.levelend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;

import com.dalnera.core.GameActivity;
import com.dalnera.core.GameManager;
import com.dalnera.game.LevelScene;
import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.c.Entity;
import org.andengine.c.f.b_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LevelEndTest
{
	private GameActivity activity;
	private LevelScene scene;
	private SharedPreferences levels;

	@Before
	public void start()
	{
		// GameManager is one shared instance, so flags a test sets are reset before the activity
		// starts.
		GameManager.getInstance().ratePostponed = false;
		GameManager.getInstance().hideLevelButtons = false;
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		scene = (LevelScene) activity.engine.scene;
		levels = activity.getSharedPreferences("levels", 0);
		// Drops dialogs raised during setup, such as the cookie notice, so later checks see only
		// those from endLevel.
		ShadowAlertDialog.reset();
	}

	private void idle(long millis)
	{
		// Advancing the main looper clock lets the engine tick the scene for that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Entity lastScreen()
	{
		// End screens are attached as the scene's newest child.
		return scene.children.get(scene.children.size() - 1);
	}

	private String text(int child)
	{
		return ((b_2) lastScreen().children.get(child)).text;
	}

	private int tile(int star)
	{
		return ((org.andengine.c.e.f) lastScreen().children.get(star)).aM;
	}

	private void clickRate(int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you like the game? Rate it on Google Play.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void levelCompleteStoresCountsUpAndShowsAd()
	{
		SharedPreferences totals = activity.getSharedPreferences("play_games", 0);
		totals.edit().putInt("coinsCollectedGP", 10).commit();
		scene.endLevel(1, 900, 1000, 5, 2, 4, 1);
		// 900 of 1000 is 90%, at least 80%, so the entry gets three stars; level 1 is the first
		// entry under points0.
		assertEquals("900,3;", levels.getString("points0", null));
		assertEquals(900, totals.getInt("totalScoreGP", 0));
		// The seeded 10 coins plus this level's 5 give 15; the coin leaderboard gets that total,
		// while the coin achievement gets only this level's 5.
		assertEquals(15, totals.getInt("coinsCollectedGP", 0));
		assertEquals(2, totals.getInt("enemiesKilledGP", 0));
		assertEquals(4, totals.getInt("blocksDestroyedGP", 0));
		assertEquals(1, totals.getInt("hiddenBlocksGP", 0));
		GoogleApiClient client = GameManager.getInstance().googleApiClient;
		assertEquals(Map.of("total_score", 900L, "collected_coins", 15L, "destroyed_blocks", 4L, "killed_enemies", 2L, "finished_levels", 1L, "hidden_blocks_found", 1L), client.leaderboards);
		assertEquals(12, client.achievements.size());
		assertEquals(5, (int) client.achievements.get("10000_coins"));
		assertEquals(2, (int) client.achievements.get("5000_enemies"));
		assertEquals(1, (int) client.achievements.get("100_hidden_blocks"));
		assertEquals("0", text(5));
		// Before any time passes, the score text (child 5) reads 0 and child 2 shows tile 1.
		assertEquals(1, tile(2));

		// At 1.6 s children 1 and 2 show tile 0 and child 3 shows tile 1, and no ad is shown yet.
		idle(1600);
		assertEquals(0, tile(1));
		assertEquals(0, tile(2));
		assertEquals(1, tile(3));
		assertEquals(0, activity.interstitialAd.shown);

		// By 3 s in all, the score is final, a new high score comes with a 300 ms vibration and
		// one ad is shown.
		idle(1400);
		assertEquals("Score\t\t\t\n900", text(5));
		assertEquals(0, tile(3));
		assertEquals("New high score!", text(6));
		assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(1, activity.interstitialAd.shown);
	}

	@Test
	public void rateLaterPostponesAndOkOpensStore()
	{
		scene.endLevel(1, 900, 1000, 0, 0, 0, 0);
		clickRate(AlertDialog.BUTTON_NEGATIVE);
		// Later sets only the in-memory postponed flag, so gameRated stays unset and the next
		// level end raises no dialog.
		assertTrue(GameManager.getInstance().ratePostponed);
		assertFalse(levels.getBoolean("gameRated", false));
		ShadowAlertDialog.reset();
		scene.endLevel(2, 900, 1000, 0, 0, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the flag cleared the dialog comes back; Ok stores gameRated and opens the store
		// listing, and no dialog comes after that.
		GameManager.getInstance().ratePostponed = false;
		scene.endLevel(3, 900, 1000, 0, 0, 0, 0);
		clickRate(AlertDialog.BUTTON_POSITIVE);
		assertTrue(levels.getBoolean("gameRated", false));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.storm.winter", intent.getDataString());
		ShadowAlertDialog.reset();
		scene.endLevel(4, 900, 1000, 0, 0, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateNeverStoresRatedAndHiddenButtonsAskNothing()
	{
		GameManager.getInstance().hideLevelButtons = true;
		scene.endLevel(1, 900, 1000, 0, 0, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		GameManager.getInstance().hideLevelButtons = false;
		scene.endLevel(2, 900, 1000, 0, 0, 0, 0);
		// The neutral button stores gameRated like Ok, but it starts no activity.
		clickRate(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(levels.getBoolean("gameRated", false));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void lastLevelShowsGameFinished()
	{
		SharedPreferences totals = activity.getSharedPreferences("play_games", 0);
		totals.edit().putInt("coinsCollectedGP", 10).commit();
		// Level 80 is the last, so the game-finished screen shows; 500 of 1000 gives one star, and
		// the entry goes under points3.
		scene.endLevel(80, 500, 1000, 3, 0, 0, 0);
		assertEquals("500,1;", levels.getString("points3", null));
		assertEquals(500, totals.getInt("totalScoreGP", 0));
		assertEquals(13, totals.getInt("coinsCollectedGP", 0));
		assertEquals(500L, (long) GameManager.getInstance().googleApiClient.leaderboards.get("total_score"));
		assertEquals(13L, (long) GameManager.getInstance().googleApiClient.leaderboards.get("collected_coins"));
		Entity screen = lastScreen();
		assertTrue(screen instanceof GameFinishedScene);
		assertEquals("Congratulations!", text(1));
		assertEquals("You have finished all the levels.", text(2));
		assertEquals(8, screen.children.size());
		// The screen's last five children are the ones registered as the level scene's touch
		// areas.
		assertEquals(screen.children.subList(3, 8), scene.touchAreas);
	}

	@Test
	public void higherScoreReplacesEntryAndLowerKeepsIt()
	{
		levels.edit().putString("points0", "500,1;").commit();
		scene.endLevel(1, 400, 1000, 0, 0, 0, 0);
		// 400 is below the stored 500, so the entry is kept and the end screen shows the old high
		// score.
		assertEquals("500,1;", levels.getString("points0", null));
		idle(3000);
		assertEquals("High score 500", text(6));

		scene.endLevel(1, 900, 1000, 0, 0, 0, 0);
		assertEquals("900,3;", levels.getString("points0", null));
		idle(3000);
		assertEquals("New high score!", text(6));
	}

	@Test
	public void beatenScoreGetsThreeStarsFromEightyPercent()
	{
		// Nineteen filler entries make level 80's entry the twentieth in points3; 760 of 1000 is
		// 76% and gets two stars, while 800 is exactly 80% and gets three.
		levels.edit().putString("points0", "100,1;").putString("points3", "1,1;".repeat(19) + "100,1;").commit();
		scene.endLevel(1, 760, 1000, 0, 0, 0, 0);
		scene.endLevel(80, 760, 1000, 0, 0, 0, 0);
		assertEquals("760,2;", levels.getString("points0", null));
		assertTrue(levels.getString("points3", null).endsWith(";760,2;"));
		scene.endLevel(1, 800, 1000, 0, 0, 0, 0);
		scene.endLevel(80, 800, 1000, 0, 0, 0, 0);
		assertEquals("800,3;", levels.getString("points0", null));
		assertTrue(levels.getString("points3", null).endsWith(";800,3;"));
	}

	@Test
	public void disconnectedClientSendsNothingButTotalsAreKept()
	{
		levels.edit().putString("points0", "1,1;2,1;").putString("points3", "3,1;").commit();
		// The client is never connected: endLevel still adds to the stored totals but submits
		// nothing to it.
		GoogleApiClient client = new GoogleApiClient();
		GameManager.getInstance().googleApiClient = client;
		scene.endLevel(3, 300, 1000, 1, 1, 1, 1);
		scene.endLevel(4, 200, 1000, 1, 1, 1, 1);
		SharedPreferences totals = activity.getSharedPreferences("play_games", 0);
		assertEquals(500, totals.getInt("totalScoreGP", 0));
		assertEquals(2, totals.getInt("hiddenBlocksGP", 0));
		// 5 matches the three seeded entries plus the two levels ended here.
		assertEquals(5, totals.getInt("levelsFinishedGP", 0));
		assertTrue(client.leaderboards.isEmpty());
		assertTrue(client.achievements.isEmpty());
	}
}
