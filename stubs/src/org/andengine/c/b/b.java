// Stand-in for AndEngine's rectangle entity: keeps its size and colour, draws nothing.
package org.andengine.c.b;

public class b extends org.andengine.c.Entity
{
	public final float width, height;
	public org.andengine.g.a.c.a_2 colour;

	public b(float x, float y, float width, float height, org.andengine.opengl.d.e vbom)
	{
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public final void a(org.andengine.g.a.c.a_2 colour)
	{
		this.colour = colour;
	}

	public final float B()
	{
		return width;
	}

	public final float D()
	{
		return height;
	}
}
