// Stand-in for AndEngine's horizontal text alignment.
package org.andengine.g.a.a;

public enum a_2
{
	CENTER, LEFT
}
