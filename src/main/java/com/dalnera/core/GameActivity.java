/*
 * Starts the game: onCreate fills the shared GameManager with this activity, an 800 by 480 camera
 * size, resources and a connected Play Games client, opens the cookie notice, then builds the
 * engine around a LevelScene and starts it. onDestroy stops the engine, and showAd shows the
 * interstitial on the UI thread.
 */
package com.dalnera.core;

import android.app.Activity;
import android.os.Bundle;

import com.dalnera.consent.CookieConsentDialog;
import com.dalnera.game.LevelScene;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.b.Engine;
import org.andengine.opengl.Font;
import org.andengine.opengl.TextureRegion;

/**
 * The game's start: fills GameManager, shows the cookie notice and runs the engine on a
 * LevelScene.
 */
public class GameActivity extends Activity
{
	public Engine engine;
	public final InterstitialAd interstitialAd = new InterstitialAd();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Filled before the LevelScene is built, since its endLevel reads vbom from here.
		final GameManager gameManager = GameManager.getInstance();
		gameManager.activity = this;
		gameManager.cameraWidth = 800;
		gameManager.cameraHeight = 480;
		gameManager.vbom = new org.andengine.opengl.d.e();
		gameManager.font = new Font();
		gameManager.quitButtonRegion = new TextureRegion(1);
		gameManager.restartButtonRegion = new TextureRegion(1);
		gameManager.levelsButtonRegion = new TextureRegion(1);
		gameManager.previousLevelButtonRegion = new TextureRegion(1);
		gameManager.nextLevelButtonRegion = new TextureRegion(1);
		gameManager.starRegion = new TextureRegion(2);
		gameManager.googleApiClient = new GoogleApiClient();
		// Only a connected client gets leaderboard scores and achievement steps when a level ends;
		// LevelEndTest swaps in an unconnected one and expects nothing sent.
		gameManager.googleApiClient.connect();
		gameManager.newHighScoreEffect = new NewHighScoreEffect(this);

		new CookieConsentDialog(this);

		final org.andengine.b.a.b camera = new org.andengine.b.a.b(0, 0, gameManager.cameraWidth, gameManager.cameraHeight);
		engine = new Engine(camera, new LevelScene(camera));
		engine.start();
	}

	@Override
	protected void onDestroy()
	{
		// Removes the engine's posted tick so it no longer updates the scene once the activity is
		// gone.
		engine.stop();
		super.onDestroy();
	}

	public final void showAd()
	{
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				interstitialAd.show();
			}
		});
	}
}
