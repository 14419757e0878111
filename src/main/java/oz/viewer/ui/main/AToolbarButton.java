package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

/**
 * A toolbar button: its index in the toolbar's images and the command it reports.
 */
public class AToolbarButton extends ImageButton {
	public int m_index;
	public int m_command_id;

	public AToolbarButton(Context context, int index, int command_id) {
		super(context);
		m_index = index;
		m_command_id = command_id;
		setBackgroundColor(Color.TRANSPARENT);
	}
}
