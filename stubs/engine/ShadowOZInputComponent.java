package engine;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import oz.client.shape.ui.OZInputComponent;

/**
 * Stand-in for the native report engine behind every input component: it keeps the focus and
 * value updates that a component reports, and finds its neighbours on the page.
 */
@Implements(OZInputComponent.class)
public class ShadowOZInputComponent extends ShadowViewGroup {
	@RealObject OZInputComponent component;

	String name() {
		return component.getClass().getSimpleName();
	}

	@Implementation
	public void nativeOnFocus(boolean b) {
		Engine.call(name(), "nativeOnFocus", b);
		Engine.focus.put(component, b);
	}

	@Implementation
	protected void nativeUpdateValue() {
		Engine.call(name(), "nativeUpdateValue");
		Integer n = Engine.valueUpdates.get(component);
		Engine.valueUpdates.put(component, n == null ? 1 : n + 1);
	}

	/** The previous and next input components of the same page, in the page's order; -1 for none. */
	@Implementation
	protected void nativeFindPrevNextComponent() {
		Engine.call(name(), "nativeFindPrevNextComponent");
		int prev = -1, next = -1;
		if (component.getParent() instanceof ViewGroup) {
			ViewGroup page = (ViewGroup) component.getParent();
			boolean passed = false;
			for (int i = 0; i < page.getChildCount(); i++) {
				View v = page.getChildAt(i);
				if (v == component) passed = true;
				else if (v instanceof OZInputComponent && !passed) prev = v.getId();
				else if (v instanceof OZInputComponent && next == -1) next = v.getId();
			}
		}
		ReflectionHelpers.setField(component, "m_prevCompId", prev);
		ReflectionHelpers.setField(component, "m_nextCompId", next);
	}
}
