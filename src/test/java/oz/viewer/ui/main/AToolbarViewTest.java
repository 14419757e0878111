/*
 * Tests the comment toolbar that the Host frame builds. Each button in llayout carries an m_index,
 * and while the toolbar is shown a click sends that index with its command to the engine.
 * setButton swaps a button's index and command in place, and isBtnEnable greys buttons and mirrors
 * page buttons onto an ANavigatorToolbar. The fade after animationStart ends as the autohide
 * preference says. Some show state lives in static flags of AToolbarView, ASearchView and
 * OZCRealtime, which isShowTopToolbar reads.
 */
package oz.viewer.ui.main;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.Engine;
import oz.Host;
import oz.viewer.ui.dlg.OZCRealtime;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AToolbarViewTest {
	Host host;
	AToolbarView toolbar;

	@Before
	public void setUp() {
		host = new Host();
		toolbar = host.frame.m_commentToolbar;
		// Clears the calls made while the frame was built.
		Engine.log.clear();
	}

	/**
	 * Reads m_index from every child of llayout, in layout order.
	 */
	List<Integer> indices() {
		List<Integer> found = new ArrayList<>();
		for (int i = 0; i < toolbar.llayout.getChildCount(); i++)
			found.add(((AToolbarButton) toolbar.llayout.getChildAt(i)).m_index);
		return found;
	}

	@Test
	public void buttonsReportTheirCommandOnlyWhileShown() throws Exception {
		assertEquals(Arrays.asList(14, 15, 49, 48, 16, 17, 23, 1, 6, 2, 4, 10, 3, 19, 25, 26, 27, 24, 5), indices());
		assertNotNull(((AToolbarButton) toolbar.llayout.getChildAt(0)).getDrawable());
		toolbar.setShow(true);
		Host.savePng(host.activity.getWindow().getDecorView(), "toolbar.png");
		toolbar.llayout.getChildAt(2).performClick();
		// A touch down on the shown toolbar is logged as the event (-1, -1).
		toolbar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		toolbar.setShow(false);
		assertEquals(View.GONE, toolbar.getVisibility());
		toolbar.llayout.getChildAt(0).performClick();
		// Once hidden, neither clicks nor touches reach the engine, and the touch is not consumed.
		assertFalse(toolbar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		assertEquals("[AToolbarView.nativeOnEvent(49, " + AViewConstant.EV_COMMAND_SINGLEPAGE_FITTOFRAME + "), AToolbarView.nativeOnEvent(-1, -1)]", Engine.log.toString());
	}

	@Test
	public void setButtonReplacesInPlace() {
		toolbar.setButton(23, 30, 99);
		List<Integer> expected = new ArrayList<>(Arrays.asList(14, 15, 49, 48, 16, 17, 30, 1, 6, 2, 4, 10, 3, 19, 25, 26, 27, 24, 5));
		assertEquals(expected, indices());
		// Index 23 is gone after the first swap, so a second setButton for it changes nothing.
		toolbar.setButton(23, 31, 98);
		assertEquals(expected, indices());
		toolbar.setShow(true);
		Host.idle(10);
		toolbar.llayout.getChildAt(6).performClick();
		assertEquals("[AToolbarView.nativeOnEvent(30, 99)]", Engine.log.toString());

		// Index 50 goes to llayoutETC while index 7 is appended to llayout, where setButton then
		// turns it into 8.
		toolbar.addButton(50, 97);
		toolbar.addButton(7, 96);
		toolbar.setButton(7, 8, 95);
		expected.add(8);
		assertEquals(expected, indices());
		assertEquals(50, ((AToolbarButton) toolbar.llayoutETC.getChildAt(0)).m_index);
	}

	@Test
	public void isBtnEnableGreysAndMirrorsPageButtonsToTheNavigator() {
		ANavigatorToolbar navigator = new ANavigatorToolbar(host.activity);
		AToolbarButton naviPrev = new AToolbarButton(host.activity, AToolbarView.PREVIOUS, AViewConstant.EV_COMMAND_PREV);
		navigator.addView(naviPrev);
		host.frame.addView(navigator);
		// PREVIOUS is greyed to image alpha 128, and the navigator's button with the same index is
		// disabled; enabling restores 255 and the navigator button.
		toolbar.isBtnEnable(AToolbarView.PREVIOUS, false);
		AToolbarButton prev = (AToolbarButton) toolbar.llayout.getChildAt(1);
		assertFalse(prev.isEnabled());
		assertEquals(128, prev.getImageAlpha());
		assertFalse(naviPrev.isEnabled());
		toolbar.isBtnEnable(AToolbarView.PREVIOUS, true);
		assertEquals(255, prev.getImageAlpha());
		assertTrue(naviPrev.isEnabled());

		ATreeView tree = new ATreeView(host.activity);
		tree.isVisible = true;
		tree.m_mode = 1;
		host.frame.addView(tree);
		// With a tree view in mode 1 on the frame, disabling index 3 disables the button at
		// position 12.
		toolbar.isBtnEnable(3, false);
		assertFalse(toolbar.llayout.getChildAt(12).isEnabled());
		toolbar.resizeLayerBottom(10);
		// The bottom padding is added to the icon height to give toolbarHeight.
		assertEquals(10, toolbar.getPaddingBottom());
		assertEquals(toolbar.TOOLBAR_ICON_HEIGHT + 10, toolbar.toolbarHeight);
	}

	/**
	 * Stores the autohide preference, shows the toolbar and starts the fade after 100 ms, which
	 * makes the toolbar invisible at once.
	 */
	void fade(boolean autohide) {
		PreferenceManager.getDefaultSharedPreferences(host.activity).edit().putBoolean("autohide", autohide).commit();
		toolbar.setShow(true);
		toolbar.animationStart(100);
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
		Host.idle(200);
		// A frame after the fade's end, as the page's drawing would give it.
		toolbar.fadeOut.getTransformation(SystemClock.uptimeMillis(), new Transformation());
		Host.idle(10);
	}

	@Test
	public void theFadeEndsByTheAutohidePreference() {
		// With autohide the faded toolbar ends gone, and without it visible again. While
		// m_isFocused is set, it stays invisible.
		fade(true);
		assertEquals(View.GONE, toolbar.getVisibility());
		fade(false);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		toolbar.m_isFocused = true;
		fade(true);
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
	}

	@Test
	public void showStateAndTopToolbarFlags() {
		// With autohide and isFirst set, the toolbar counts as hidden until animationStart.
		toolbar.setAutoHide(true);
		toolbar.isFirst = true;
		assertFalse(toolbar.isShow());
		toolbar.animationStart(5000);
		assertTrue(toolbar.isShow());
		toolbar.setAutoHide(false);
		toolbar.setShow(false);
		assertFalse(toolbar.isShow());
		toolbar.setShow(1, true);
		assertTrue(toolbar.isShow());

		// The top toolbar counts as shown while the search view or the refresh bar is shown.
		assertFalse(toolbar.isShowTopToolbar());
		ASearchView.isSearchShow = true;
		assertTrue(toolbar.isShowTopToolbar());
		ASearchView.isSearchShow = false;
		OZCRealtime.isRefreshShow = true;
		assertTrue(toolbar.isShowTopToolbar());

		// dispose drops the layout and the button array.
		toolbar.dispose();
		assertNull(toolbar.llayout);
		assertNull(toolbar.m_imageButtons);
	}
}
