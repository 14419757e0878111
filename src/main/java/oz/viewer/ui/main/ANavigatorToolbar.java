package oz.viewer.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The navigator's toolbar (id 1001 in the main frame), whose page buttons follow the main
 * toolbar's.
 */
public class ANavigatorToolbar extends LinearLayout {
	public ANavigatorToolbar(Context context) {
		super(context);
		setId(1001);
	}

	public void setBtnEnable(int index, boolean enable) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AToolbarButton && ((AToolbarButton) v).m_index == index) {
				v.setEnabled(enable);
				((AToolbarButton) v).setAlpha(enable ? 255 : 128);
			}
		}
	}
}
