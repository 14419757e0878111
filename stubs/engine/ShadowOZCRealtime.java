/*
 * Robolectric routes four natives here; each adds one log line, nothing more.
 */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import oz.viewer.ui.dlg.OZCRealtime;

/**
 * Stand-in for the native report engine behind OZCRealtime: it logs the bar's commands.
 */
@Implements(OZCRealtime.class)
public class ShadowOZCRealtime extends ShadowViewGroup {
	@Implementation
	public void nativeOnBtnRefresh() {
		Engine.call("OZCRealtime", "nativeOnBtnRefresh");
	}

	@Implementation
	public void nativeOnOK() {
		Engine.call("OZCRealtime", "nativeOnOK");
	}

	@Implementation
	public void nativeOnStop() {
		Engine.call("OZCRealtime", "nativeOnStop");
	}

	@Implementation
	public void nativeOnRefreshClose() {
		Engine.call("OZCRealtime", "nativeOnRefreshClose");
	}
}
