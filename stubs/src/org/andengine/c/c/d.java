// Stand-in for AndEngine's touch area type.
package org.andengine.c.c;

public interface d
{
}
