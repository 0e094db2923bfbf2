package com.dalnera.core;

import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.opengl.Font;
import org.andengine.opengl.TextureRegion;

/**
 * Holds what the game's parts share: the activity, camera size, engine resources and the
 * Play Games client. GameActivity fills it at the start.
 */
public final class GameManager
{
	private static final GameManager INSTANCE = new GameManager();

	public GameActivity activity;
	public float cameraWidth;
	public float cameraHeight;
	public GoogleApiClient googleApiClient;
	public boolean levelEnded;
	public boolean hideLevelButtons;
	public boolean ratePostponed;
	public Font font;
	public org.andengine.opengl.d.e vbom;
	public TextureRegion quitButtonRegion, restartButtonRegion, levelsButtonRegion, previousLevelButtonRegion, nextLevelButtonRegion, starRegion;
	public NewHighScoreEffect newHighScoreEffect;

	public static GameManager getInstance()
	{
		return INSTANCE;
	}
}
