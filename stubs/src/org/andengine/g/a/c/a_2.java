// Stand-in for AndEngine's colour: i is clear white, b_3 a half-clear black overlay.
package org.andengine.g.a.c;

public final class a_2
{
	public static final a_2 i = new a_2(1, 1, 1, 0);
	public static final a_2 b_3 = new a_2(0, 0, 0, 0.5f);

	public final float red, green, blue, alpha;

	public a_2(float red, float green, float blue, float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
