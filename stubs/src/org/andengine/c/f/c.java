// Stand-in for AndEngine's text options.
package org.andengine.c.f;

public class c
{
	public final org.andengine.g.a.a.a_2 horizontalAlign;

	public c(org.andengine.g.a.a.a_2 horizontalAlign)
	{
		this.horizontalAlign = horizontalAlign;
	}
}
