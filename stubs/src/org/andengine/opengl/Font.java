// Stand-in for AndEngine's font: there is no renderer, so it holds nothing.
package org.andengine.opengl;

public final class Font
{
}
