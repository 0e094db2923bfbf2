package com.dalnera.core;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Played when a level beats its stored high score: a short vibration.
 */
public final class NewHighScoreEffect
{
	private final Context context;

	public NewHighScoreEffect(Context context)
	{
		this.context = context;
	}

	public final void trigger()
	{
		context.getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
	}
}
