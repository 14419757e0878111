package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;

/**
 * Base of the input components that the engine places on a page. Only one component at a time
 * has its input dialog open.
 */
public class OZInputComponent extends AbsoluteLayout {
	private static OZInputComponent s_openDialogComponent = null;

	protected int m_inputControlType;
	protected boolean m_isEnabled = true;
	protected boolean m_isEform;
	protected boolean m_prevNextBtn;
	protected String m_tooltipText = "";
	protected boolean isInputRender;
	protected boolean isUpdateValue;
	protected boolean m_isIconType;
	protected OZButton initBtn;
	/**
	 * Ids of the neighbour input components, filled by nativeFindPrevNextComponent; -1 for none.
	 */
	protected int m_prevCompId = -1;
	protected int m_nextCompId = -1;
	protected float m_left, m_top, m_right, m_bottom, m_ratio = 1;
	private int m_status;
	private boolean m_isEnableInitBtn;

	public OZInputComponent(Context context) {
		super(context);
	}

	public native void nativeOnFocus(boolean b);
	protected native void nativeFindPrevNextComponent();
	/**
	 * Reports the component's current value to the engine.
	 */
	protected native void nativeUpdateValue();

	/**
	 * The status bits are the engine's: 2 lets a prev/next radio open its dialog, 32 and 64 bar
	 * any input.
	 */
	public boolean isStatus(int status) {
		return (m_status & status) != 0;
	}

	public boolean isStatus(int[] status) {
		for (int s : status)
			if (isStatus(s)) return true;
		return false;
	}

	public void setStatus(int status) {
		m_status = status;
	}

	public boolean hasTooltip() {
		return !m_tooltipText.equals("");
	}

	/**
	 * No dialog opens while the page ignores scroll events, as it does while a keyboard closes.
	 */
	protected boolean ableOpenInputComponentDialog() {
		OZPageView pageView = getPageView();
		return pageView == null || !pageView.isIgnoreScrollEvent();
	}

	protected void openInputComponentDialog(OZInputComponent component) {
		s_openDialogComponent = component;
		component.isInputRender = true;
	}

	public static OZInputComponent getOpenDialogComponent() {
		return s_openDialogComponent;
	}

	protected void closeInputComponentDialog() {
		m_status &= ~2;
		if (s_openDialogComponent == this)
			s_openDialogComponent = null;
	}

	/**
	 * Leaves input mode; bRepaint redraws the page with the new value.
	 */
	protected void onCloseInputComponent(boolean bRepaint) {
		isInputRender = false;
		m_status &= ~2;
		if (bRepaint && getPageView() != null)
			getPageView().invalidate();
	}

	protected void UpdateValue() {
		if (isUpdateValue) {
			isUpdateValue = false;
			nativeUpdateValue();
		}
	}

	protected void beginIgnoreScrollEvent() {
		if (getPageView() != null) getPageView().setIgnoreScrollEvent(true);
	}

	protected void endIgnoreScrollEvent() {
		if (getPageView() != null) getPageView().setIgnoreScrollEvent(false);
	}

	protected OZButton getCancelButton() {
		return new OZButton(getContext(), OZAndroidResource.getResource("input.dlg.cancel"));
	}

	protected OZButton getConfirmButton() {
		return new OZButton(getContext(), OZAndroidResource.getResource("input.dlg.confirm"));
	}

	protected OZButton getPrevButton() {
		OZButton button = new OZButton(getContext(), OZAndroidResource.getResource("input.dlg.prev"));
		button.setEnabled(isShowPrevBtn());
		return button;
	}

	protected OZButton getNextButton() {
		OZButton button = new OZButton(getContext(), OZAndroidResource.getResource("input.dlg.next"));
		button.setEnabled(isShowNextBtn());
		return button;
	}

	/**
	 * The "empty" button, showing its disabled image when bDisabled is set.
	 */
	protected OZButton getInitButton(boolean bDisabled) {
		OZButton button = new OZButton(getContext(), "");
		button.setClickable(!bDisabled);
		changeDrawable(button, bDisabled ? "resource/default_btn_empty_d@2x.png" : "resource/default_btn_empty@2x.png", m_isIconType);
		return button;
	}

	protected void setEnableInitBtn(boolean enable) {
		m_isEnableInitBtn = enable;
	}

	protected boolean isEnableInitBtn() {
		return m_isEnableInitBtn;
	}

	/**
	 * Shows the image at imagePath on the button: as its icon beside the word when iconType is
	 * set, otherwise as the whole face.
	 */
	protected void changeDrawable(OZButton button, String imagePath, boolean iconType) {
		try {
			android.graphics.drawable.Drawable d = OZStorage.getDrawable(getContext().getAssets().open(OZStorage.getImagePath(imagePath)));
			if (iconType)
				button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			else
				button.setBackground(d);
		} catch (Exception e) {
		}
	}

	protected boolean isShowPrevNextBtn() {
		return isShowPrevBtn() || isShowNextBtn();
	}

	protected boolean isShowPrevBtn() {
		return m_prevCompId != -1;
	}

	protected boolean isShowNextBtn() {
		return m_nextCompId != -1;
	}

	/**
	 * Opens the input component with that id on the same page, once the current touch or key has
	 * been handled. It carries status 2 until its input closes.
	 */
	protected void showPrevNextComp(int id, boolean prev) {
		OZPageView pageView = getPageView();
		final View view = pageView == null ? null : pageView.findViewById(id);
		if (view instanceof OZInputComponent && view != this) {
			pageView.post(new Runnable() {
				public void run() {
					((OZInputComponent) view).m_status |= 2;
					((OZInputComponent) view).Open();
				}
			});
		}
	}

	/**
	 * Sizes the dialog to at most 550 dp and the screen width, centred.
	 */
	protected void onDialogChangeOrientation(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) return;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = Math.min(OZStorage.DpToPx(getContext(), 550f, true, true, true), dm.widthPixels * 9 / 10);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * The checked radio button among the list's rows, or null.
	 */
	protected RadioButton getCheckedRadioBtn(ViewGroup group) {
		if (group == null) return null;
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof RadioButton) {
				if (((RadioButton) v).isChecked()) return (RadioButton) v;
			} else if (v instanceof ViewGroup) {
				RadioButton rb = getCheckedRadioBtn((ViewGroup) v);
				if (rb != null) return rb;
			}
		}
		return null;
	}

	/**
	 * Keeps the component's bounds on the page at the page's zoom ratio.
	 */
	protected void setComponentBounds(float left, float top, float right, float bottom, float ratio) {
		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
		m_ratio = ratio;
	}

	public void _setComponentBounds(int left, int top, int right, int bottom) {
		setLayoutParams(new AbsoluteLayout.LayoutParams(right - left, bottom - top, left, top));
	}

	public void removeFromParent() {
		ViewParent parent = getParent();
		if (parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(this);
	}

	public OZPageView getPageView() {
		ViewParent parent = getParent();
		return parent instanceof OZPageView ? (OZPageView) parent : null;
	}

	/**
	 * Enters input mode; the subclasses then open their input.
	 */
	protected void Open() {
		isInputRender = true;
	}

	protected boolean isOpenKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.isAcceptingText();
	}

	/**
	 * Moves the focus to this component, which takes no text, and hides the keyboard.
	 */
	protected void removeKeyboardByDummy() {
		setFocusableInTouchMode(true);
		requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Key handlers of the open input dialog; each returns whether it took the key.
	 */
	protected boolean OnTabKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean OnEnterKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean OnESCKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean OnDelKeyPress(KeyEvent event) {
		return false;
	}
}
