package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the dialog of an input component: its title, its body views and a button bar, and hands
 * the dialog's Tab, Enter, Esc and Del keys to the component.
 *
 * A layout code such as 12000 or 11230 places a view: its second digit is 2 for the body and 1
 * for the button bar, and in the bar its fourth digit is 1 for the left group (prev, next) and 3
 * for the right group (empty, cancel, confirm). Views keep their ids.
 */
public class OZInputComponentDialogBuilder {
	private final OZInputComponent m_component;
	private final Context m_context;
	private boolean m_useCustomView = false;
	private String m_title = "";
	private int m_customTitleAlpha = -1;
	private int m_minWidth = 0;
	private final LinearLayout m_body, m_buttons;
	private int m_leftButtonCount = 0;

	public OZInputComponentDialogBuilder(OZInputComponent component, Context context) {
		m_component = component;
		m_context = context;
		m_body = new LinearLayout(context);
		m_body.setOrientation(LinearLayout.VERTICAL);
		m_buttons = new LinearLayout(context);
	}

	/**
	 * With a custom view the dialog has no window title: the title is drawn in the dialog's own
	 * layout.
	 */
	public void setUseCustomView(boolean useCustomView) {
		m_useCustomView = useCustomView;
	}

	public void setTitle(String title) {
		m_title = title == null ? "" : title;
	}

	/**
	 * Draws the title as a bar of its own, dark at this alpha (0..255), as a dialog without
	 * buttons has.
	 */
	public void setUseCustomTitle(int alpha) {
		m_customTitleAlpha = alpha;
	}

	public void setMinWidth(int minWidth) {
		m_minWidth = minWidth;
	}

	public void addView(View view, int layout) {
		if (layout / 1000 % 10 == 2)
			m_body.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		else
			addButton(view, layout, null);
	}

	public void addButton(View button, int layout, OnClickListener listener) {
		if (listener != null)
			button.setOnClickListener(listener);
		// The buttons share the bar's width equally, the left group first.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		if (layout / 10 % 10 == 1)
			m_buttons.addView(button, m_leftButtonCount++, params);
		else
			m_buttons.addView(button, params);
	}

	public void addPrevNextButton(View prev, View next, int prevLayout, int nextLayout, OnClickListener prevListener, OnClickListener nextListener) {
		addButton(prev, prevLayout, prevListener);
		addButton(next, nextLayout, nextListener);
	}

	public Dialog create() {
		Dialog dialog = new Dialog(m_context);
		LinearLayout root = new LinearLayout(m_context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setMinimumWidth(m_minWidth);
		root.setBackgroundColor(Color.WHITE);
		if (m_useCustomView) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (!m_title.equals("")) {
				TextView title = new TextView(m_context);
				title.setText(m_title);
				title.setPadding(20, 20, 20, 20);
				if (m_customTitleAlpha >= 0) {
					title.setBackgroundColor(Color.argb(m_customTitleAlpha, 40, 40, 40));
					title.setTextColor(Color.WHITE);
				} else {
					title.setTextColor(Color.BLACK);
				}
				root.addView(title);
			}
		} else {
			dialog.setTitle(m_title);
		}
		root.addView(m_body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (m_buttons.getChildCount() > 0)
			root.addView(m_buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(root);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_TAB:
					return m_component.OnTabKeyPress(event);
				case KeyEvent.KEYCODE_ENTER:
					return m_component.OnEnterKeyPress(event);
				case KeyEvent.KEYCODE_ESCAPE:
					return m_component.OnESCKeyPress(event);
				case KeyEvent.KEYCODE_DEL:
					return m_component.OnDelKeyPress(event);
				}
				return false;
			}
		});
		return dialog;
	}
}
