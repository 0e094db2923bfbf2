// Stand-in for AndEngine's engine: renders nothing; its loop ticks the scene on the main looper
// about 60 times a second with the seconds passed.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Engine implements Runnable
{
	public final org.andengine.b.a.b camera;
	public final org.andengine.c.c.Scene scene;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long last;

	public Engine(org.andengine.b.a.b camera, org.andengine.c.c.Scene scene)
	{
		this.camera = camera;
		this.scene = scene;
	}

	public final void start()
	{
		last = SystemClock.uptimeMillis();
		handler.post(this);
	}

	public final void stop()
	{
		handler.removeCallbacks(this);
	}

	@Override
	public final void run()
	{
		final long now = SystemClock.uptimeMillis();
		scene.onUpdate((now - last) / 1000f);
		last = now;
		handler.postDelayed(this, 16);
	}
}
