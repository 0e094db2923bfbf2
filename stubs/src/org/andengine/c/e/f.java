// Stand-in for AndEngine's tiled sprite: aM is the tile shown.
package org.andengine.c.e;

public class f extends c
{
	public int aM;

	public f(float x, float y, org.andengine.opengl.TextureRegion region, org.andengine.opengl.d.e vbom)
	{
		super(x, y, region, vbom);
	}
}
