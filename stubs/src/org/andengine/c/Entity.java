// Stand-in for AndEngine's entity base: draws nothing, keeps what the code sets, and runs its
// update handlers, then its children's, when the engine ticks.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class Entity
{
	public float x, y, scale = 1, alpha = 1;
	public final List<Entity> children = new ArrayList<>();
	private final List<org.andengine.b.b.b.b> updateHandlers = new ArrayList<>();

	public Entity(float x, float y)
	{
		b(x, y);
	}

	public final void b(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final void g(float scale)
	{
		this.scale = scale;
	}

	public final void h(float alpha)
	{
		this.alpha = alpha;
	}

	public final void c(Entity child)
	{
		children.add(child);
	}

	public final void a(org.andengine.b.b.b.b handler)
	{
		updateHandlers.add(handler);
	}

	public final void Q()
	{
		updateHandlers.clear();
	}

	/** Iterates over copies, so handlers may add or clear handlers while they run. */
	public final void onUpdate(float seconds)
	{
		for (org.andengine.b.b.b.b handler : new ArrayList<>(updateHandlers))
		{
			handler.onUpdate(seconds);
		}
		for (Entity child : new ArrayList<>(children))
		{
			child.onUpdate(seconds);
		}
	}
}
