package oz.util;

import android.content.Context;
import android.widget.Button;

/**
 * The buttons of the input dialogs: a word on an image that OZInputComponent.changeDrawable sets.
 */
public class OZButton extends Button {
	public OZButton(Context context, String text) {
		super(context);
		setText(text);
		setAllCaps(false);
	}
}
