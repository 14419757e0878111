package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import oz.client.shape.ui.ICComboWnd;

/**
 * Stand-in for the native report engine behind ICComboWnd: it keeps the index a combo selects.
 */
@Implements(ICComboWnd.class)
public class ShadowICComboWnd extends ShadowOZInputComponent {
	@RealObject ICComboWnd combo;

	@Implementation
	public void nativeOnSelchange(int nIndex) {
		Engine.call("ICComboWnd", "nativeOnSelchange", nIndex);
		Engine.selection.put(combo, nIndex);
	}
}
