// Stand-in for AndEngine's vertex buffer object manager: there is no renderer, so it holds nothing.
package org.andengine.opengl.d;

public class e
{
}
