// Stand-in for AndEngine's texture regions: no art, only the number of tiles.
package org.andengine.opengl;

public final class TextureRegion
{
	public final int tileCount;

	public TextureRegion(int tileCount)
	{
		this.tileCount = tileCount;
	}
}
