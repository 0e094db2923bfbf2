// Stand-in for AndEngine's timer handler: calls back once after its seconds, or every period.
package org.andengine.b.b.b;

public class b
{
	private final float seconds;
	private final boolean repeat;
	private final a_2 callback;
	private float elapsed;
	private boolean done;

	public b(float seconds, a_2 callback)
	{
		this(seconds, false, callback);
	}

	public b(float seconds, boolean repeat, a_2 callback)
	{
		this.seconds = seconds;
		this.repeat = repeat;
		this.callback = callback;
	}

	public final void onUpdate(float passed)
	{
		elapsed += passed;
		if (!done && elapsed >= seconds)
		{
			elapsed -= seconds;
			done = !repeat;
			callback.a(this);
		}
	}
}
