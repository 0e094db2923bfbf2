// Stand-in for AndEngine's HUD, a scene drawn over the camera.
package org.andengine.b.a.a;

public class a_2 extends org.andengine.c.c.Scene
{
}
