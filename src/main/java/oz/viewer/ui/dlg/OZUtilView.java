package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the viewer's bars.
 */
public class OZUtilView {
	/**
	 * Adds a one-pixel grey line across the bottom of the parent's content.
	 */
	public static void addComponentSeperaterView(Context context, ViewGroup parent) {
		View line = new View(context);
		line.setBackgroundColor(Color.GRAY);
		parent.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
}
