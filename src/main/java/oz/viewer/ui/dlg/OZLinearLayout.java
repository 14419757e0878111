/*
 * Gives the layout a white fill edged by a grey stroke, drawn as its background.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * The white, grey-edged box around an input field.
 */
public class OZLinearLayout extends LinearLayout {
	public OZLinearLayout(Context context) {
		super(context);
		GradientDrawable box = new GradientDrawable();
		box.setColor(Color.WHITE);
		// The stroke width is one raw pixel, not dp, on every screen density.
		box.setStroke(1, Color.GRAY);
		setBackground(box);
	}
}
