/*
 * Tests the refresh bar that the Host frame builds: its views, how it takes the comment toolbar's
 * place when shown, and the engine calls its buttons make. Views are gathered depth first, parents
 * before children, so positions in that list follow the layout. The id-based accessors switch
 * components 1 to 3 and keep integer text for 4 to 7, as the second test shows.
 */
package oz.viewer.ui.dlg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import engine.Engine;
import oz.Host;
import oz.viewer.ui.main.ATreeView;
import oz.viewer.ui.main.AToolbarView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OZCRealtimeTest {
	Host host;
	OZCRealtime bar;
	AToolbarView toolbar;

	@Before
	public void setUp() {
		host = new Host();
		bar = host.frame.m_realtime;
		toolbar = host.frame.m_commentToolbar;
		// Clears the calls made while the frame was built, so each test sees only its own.
		Engine.log.clear();
	}

	static void collect(ViewGroup g, List<View> views) {
		for (int i = 0; i < g.getChildCount(); i++) {
			views.add(g.getChildAt(i));
			if (g.getChildAt(i) instanceof ViewGroup) collect((ViewGroup) g.getChildAt(i), views);
		}
	}

	@Test
	public void theBarShowsInPlaceOfTheToolbarAndItsButtonsReachTheEngine() throws Exception {
		List<View> views = new ArrayList<>();
		collect(bar, views);
		List<String> labels = new ArrayList<>();
		int images = 0;
		for (View v : views) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) labels.add(((TextView) v).getText().toString());
			if (v instanceof ImageButton && ((ImageButton) v).getDrawable() != null) images++;
		}
		// Only texts that are not empty count, in layout order; the last view gathered is a plain
		// View.
		assertEquals("[  Refresh every, 0, h , 0, min , 0, s ]", labels.toString());
		assertEquals(4, images);
		assertTrue(views.get(views.size() - 1).getClass() == View.class);
		assertEquals(View.INVISIBLE, bar.getVisibility());

		ATreeView tree = new ATreeView(host.activity);
		host.frame.addView(tree);
		bar.setShow(true);
		Host.idle(10);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, toolbar.getVisibility());
		assertTrue(bar.isShow());
		assertFalse(AToolbarView.isShow);
		Host.savePng(host.activity.getWindow().getDecorView(), "realtime.png");

		// Start disables component 1 and enables 2, stop then disables 2, and refresh disables 3.
		bar.startBtn.performClick();
		assertFalse(bar.getComponentEnable(1));
		assertTrue(bar.getComponentEnable(2));
		bar.stopBtn.performClick();
		assertFalse(bar.getComponentEnable(2));
		bar.refreshBtn.performClick();
		assertFalse(bar.getComponentEnable(3));
		// The third view gathered closes the bar, which adds the close call as the fourth logged
		// call.
		views.get(2).performClick();
		assertEquals("[OZCRealtime.nativeOnOK(), OZCRealtime.nativeOnStop(), OZCRealtime.nativeOnBtnRefresh(), OZCRealtime.nativeOnRefreshClose()]", Engine.log.toString());

		bar.setShow(false);
		Host.idle(10);
		// Hiding the bar gives the toolbar back its place and its static show flag.
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertFalse(bar.isShow());
		assertTrue(AToolbarView.isShow);
	}

	@Test
	public void componentAccessorsKeepOnlyIntegers() {
		bar.setComponentEnable(3, false);
		assertFalse(bar.getComponentEnable(3));
		bar.setComponentEnable(1, false);
		assertFalse(bar.getComponentEnable(1));
		// An id outside the bar's components reads as disabled.
		assertFalse(bar.getComponentEnable(9));
		// Text that does not parse as an int, including a number past the int range or an empty
		// string, reads back as "0"; spaces around a number are dropped.
		bar.setComponentText(4, "12a");
		bar.setComponentText(5, " -3 ");
		bar.setComponentText(6, "3000000000");
		assertEquals("0", bar.getComponentText(4));
		assertEquals("-3", bar.getComponentText(5));
		assertEquals("0", bar.getComponentText(6));
		bar.setComponentText(6, "");
		assertEquals("0", bar.getComponentText(6));
		assertEquals("0", bar.getComponentText(7));
	}
}
