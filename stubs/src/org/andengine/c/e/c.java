// Stand-in for AndEngine's sprite: keeps its texture region, draws nothing.
package org.andengine.c.e;

public class c extends org.andengine.c.Entity implements org.andengine.c.c.d
{
	public final org.andengine.opengl.TextureRegion region;

	public c(float x, float y, org.andengine.opengl.TextureRegion region, org.andengine.opengl.d.e vbom)
	{
		super(x, y);
		this.region = region;
	}

	public c(float x, org.andengine.opengl.TextureRegion region, org.andengine.opengl.d.e vbom)
	{
		this(x, 0, region, vbom);
	}
}
