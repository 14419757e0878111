package oz.main;

import android.content.Context;
import android.widget.AbsoluteLayout;

import oz.client.shape.ui.OZInputComponent;

/**
 * The page view that the input components sit on, at the bounds the engine gives them.
 */
public class OZPageView extends AbsoluteLayout {
	private OZInputComponent m_openComponent = null;
	private boolean m_isIgnoreScrollEvent = false;

	public OZPageView(Context context) {
		super(context);
	}

	/**
	 * The engine's renderer type: 1 means paths are mirrored into native paths (see OZPathSkia).
	 */
	public static native int getGraphicType();

	public void setOpenSpinnerComponent(OZInputComponent component) {
		m_openComponent = component;
	}

	public OZInputComponent getOpenSpinnerComponent() {
		return m_openComponent;
	}

	/**
	 * The component whose native dropdown opens; getOpenSpinnerComponent returns it.
	 */
	public void setOpenComponent(OZInputComponent component) {
		setOpenSpinnerComponent(component);
	}

	public void setIgnoreScrollEvent(boolean ignore) {
		m_isIgnoreScrollEvent = ignore;
	}

	public boolean isIgnoreScrollEvent() {
		return m_isIgnoreScrollEvent;
	}
}
