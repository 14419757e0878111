package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import oz.viewer.ui.main.AToolbarView;

/**
 * Stand-in for the native report engine behind AToolbarView: it logs the toolbar's events and
 * keeps the pen thickness per comment mode.
 */
@Implements(AToolbarView.class)
public class ShadowAToolbarView extends ShadowViewGroup {
	@Implementation
	protected void nativeOnEvent(int i, int j) {
		Engine.call("AToolbarView", "nativeOnEvent", i, j);
	}

	@Implementation
	protected void nativeSetEditTextPrevNextLayoutBringToFront() {
		Engine.call("AToolbarView", "nativeSetEditTextPrevNextLayoutBringToFront");
	}

	@Implementation
	public void nativeThickValue(int mode, int thickness) {
		Engine.call("AToolbarView", "nativeThickValue", mode, thickness);
		Engine.thickness.put(mode, thickness);
	}
}
