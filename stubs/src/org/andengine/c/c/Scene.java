// Stand-in for AndEngine's scene: an entity that keeps its registered touch areas.
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

public class Scene extends org.andengine.c.Entity
{
	public final List<d> touchAreas = new ArrayList<>();

	public Scene()
	{
		super(0, 0);
	}

	public final void a(d touchArea)
	{
		touchAreas.add(touchArea);
	}
}
