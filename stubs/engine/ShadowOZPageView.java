package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import oz.main.OZPageView;

/**
 * Stand-in for the native report engine behind OZPageView: the renderer type is the engine's,
 * set in Engine.graphicType.
 */
@Implements(OZPageView.class)
public class ShadowOZPageView extends ShadowViewGroup {
	@Implementation
	protected static int getGraphicType() {
		return Engine.graphicType;
	}
}
