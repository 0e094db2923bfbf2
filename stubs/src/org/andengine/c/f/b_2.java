// Stand-in for AndEngine's text entity: keeps its text, font and options, draws nothing.
package org.andengine.c.f;

public class b_2 extends org.andengine.c.Entity
{
	public final org.andengine.opengl.Font font;
	public final c options;
	public String text;

	public b_2(float x, float y, org.andengine.opengl.Font font, String text, c options, org.andengine.opengl.d.e vbom)
	{
		super(x, y);
		this.font = font;
		this.options = options;
		this.text = text;
	}

	public final void a(String text)
	{
		this.text = text;
	}
}
