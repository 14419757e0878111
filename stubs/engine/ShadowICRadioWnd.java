package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import oz.client.shape.ui.ICRadioWnd;

/**
 * Stand-in for the native report engine behind ICRadioWnd: it keeps the check and selection a
 * radio reports and hands it the group data given for it (Engine.setRadioGroupData), with the
 * confirmed choice as its selected index.
 */
@Implements(ICRadioWnd.class)
public class ShadowICRadioWnd extends ShadowOZInputComponent {
	@RealObject ICRadioWnd radio;

	@Implementation
	public void nativeOnCheck(boolean b) {
		Engine.call("ICRadioWnd", "nativeOnCheck", b);
		Engine.checked.put(radio, b);
	}

	@Implementation
	public void nativeOnFocus(boolean b) {
		super.nativeOnFocus(b);
	}

	@Implementation
	protected void nativeOnSelchange(int sel) {
		Engine.call("ICRadioWnd", "nativeOnSelchange", sel);
		Engine.selection.put(radio, sel);
		Object[] d = Engine.radioGroupData.get(radio);
		if (d != null)
			d[3] = sel;
	}

	@Implementation
	protected void nativeGetRadioGroupData() {
		Engine.call("ICRadioWnd", "nativeGetRadioGroupData");
		Object[] d = Engine.radioGroupData.get(radio);
		if (d != null)
			radio.setRadioGroupTextData((String[]) d[0], (boolean[]) d[1], (boolean[]) d[2], (Integer) d[3], (Boolean) d[4]);
	}
}
