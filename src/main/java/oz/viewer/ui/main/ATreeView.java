package oz.viewer.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * The report's tree view in the main frame. init() places it below whichever top bar shows.
 */
public class ATreeView extends ListView {
	public boolean isVisible = false;
	/**
	 * The toolbar's tree button shows bt04 while the tree is visible in mode 1.
	 */
	public int m_mode = 0;

	public ATreeView(Context context) {
		super(context);
	}

	public void init() {
		int top = 0;
		if (getParent() instanceof FrameLayout) {
			FrameLayout parent = (FrameLayout) getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				if (v != this && (v instanceof AToolbarView || v instanceof oz.viewer.ui.dlg.OZCRealtime) && v.getVisibility() == VISIBLE)
					top = Math.max(top, v.getHeight());
			}
		}
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}
}
