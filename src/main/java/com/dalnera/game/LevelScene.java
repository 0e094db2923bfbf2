package com.dalnera.game;

import com.dalnera.core.GameManager;
import com.dalnera.levelend.GameFinishedScene;
import com.dalnera.levelend.LevelCompleteScene;

/**
 * The level being played. Its gameplay is not part of this project; endLevel is the call made
 * when a level ends.
 */
public final class LevelScene extends org.andengine.c.c.Scene
{
	/** Results are stored twenty levels per key in "points0" to "points3". */
	public static final int LAST_LEVEL = 80;

	private final org.andengine.b.a.b camera;

	public LevelScene(org.andengine.b.a.b camera)
	{
		this.camera = camera;
	}

	/** Shows the level-complete screen, or the game-finished one after the last level. */
	public final void endLevel(int level, int score, int target, int coins, int enemiesKilled, int blocksDestroyed, int hiddenBlocksFound)
	{
		final org.andengine.opengl.d.e vbom = GameManager.getInstance().vbom;
		if(level < LAST_LEVEL)
		{
			new LevelCompleteScene(vbom).showLevelComplete(this, camera, level, score, target, coins, enemiesKilled, blocksDestroyed, hiddenBlocksFound);
		}
		else
		{
			new GameFinishedScene(vbom).finishLevel(this, camera, level, score, target, coins, enemiesKilled, blocksDestroyed, hiddenBlocksFound);
		}
	}
}
