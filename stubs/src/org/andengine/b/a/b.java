// Stand-in for AndEngine's camera: p is the entity it follows, m() and n() its centre.
package org.andengine.b.a;

public class b
{
	private final float x, y, width, height;
	public org.andengine.c.Entity p;
	public org.andengine.b.a.a.a_2 hud;

	public b(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void a(org.andengine.b.a.a.a_2 hud)
	{
		this.hud = hud;
	}

	public final float m()
	{
		return x + width / 2;
	}

	public final float n()
	{
		return y + height / 2;
	}
}
