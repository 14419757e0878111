/*
 * Exercises ICComboWnd on a Host page with two combos, ids 1 and 2, each listing Apple, Banana and
 * Cherry with the first one selected. setUp resets the Engine after building them, so the
 * assertions see only the calls each test causes. The helpers open a combo through onComboTouch,
 * tap a row, read a row's radio button, click a dialog button by its text and send keys to the
 * dialog. Each helper then advances the main looper, since the combo does its work in posted
 * tasks.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import engine.Engine;
import oz.Host;
import oz.util.OZButton;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ICComboWndTest {
	Host host;
	ICComboWnd combo, next;

	ICComboWnd combo(int id) {
		ICComboWnd c = new ICComboWnd(host.activity);
		c.setId(id);
		host.page.addView(c);
		c.addComponentText("Apple");
		c.addComponentText("Banana");
		c.addComponentText("Cherry");
		c.addComponentTextFlush();
		c.setComponentSelectIndex(0);
		// The bounds work out to top 60, bottom 100 for id 1 and top 110, bottom 150 for id 2, so
		// the two combos sit one under the other.
		c._setComponentBounds(10, 10 + id * 50, 200, 50 + id * 50);
		c.setComponentColor(0x123456, 0);
		return c;
	}

	@Before
	public void setUp() {
		host = new Host();
		combo = combo(1);
		next = combo(2);
		Host.idle(100);
		Engine.reset();
	}

	Dialog open(ICComboWnd c) {
		c.onComboTouch(host.page);
		Host.idle(100);
		return c.mPopupDlg;
	}

	void tapRow(ICComboWnd c, int row) {
		// Each row is a LinearLayout whose first child takes the tap and whose second child, read
		// by checked, is the RadioButton.
		LinearLayout r = (LinearLayout) c.lv.getChildAt(row);
		Host.tap(r.getChildAt(0));
		Host.idle(10);
	}

	boolean checked(ICComboWnd c, int row) {
		return ((RadioButton) ((ViewGroup) c.lv.getChildAt(row)).getChildAt(1)).isChecked();
	}

	void click(Dialog d, String text) {
		// The dialog content's first child is the button bar; clickText searches it depth-first
		// for a TextView with matching text, and buttons match because Button extends TextView.
		ViewGroup bar = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(clickText((ViewGroup) bar, text));
		Host.idle(10);
	}

	boolean clickText(ViewGroup g, String text) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof TextView && text.equals(((TextView) g.getChildAt(i)).getText().toString()))
				return g.getChildAt(i).performClick();
			if (g.getChildAt(i) instanceof ViewGroup && clickText((ViewGroup) g.getChildAt(i), text))
				return true;
		}
		return false;
	}

	void key(Dialog d, int code, int meta) {
		// The meta state is the last constructor argument, so Shift+Tab can be sent.
		d.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
		Host.idle(10);
	}

	@Test
	public void spinnerTapOpensTheDropdownAndReportsTheChoice() {
		assertEquals(3, combo.getCount());
		// Without a tooltip the combo is not registered at 100 ms, but by 160 ms it is both the
		// open dialog component and the page's open spinner.
		combo.onComboTouch(host.page);
		Host.idle(100);
		assertNull(OZInputComponent.getOpenDialogComponent());
		Host.idle(60);
		assertSame(combo, OZInputComponent.getOpenDialogComponent());
		assertSame(combo, host.page.getOpenSpinnerComponent());
		// Choosing position 2 reaches the Engine once as a selection and once as a value update.
		combo.spinner.setSelection(2);
		Host.idle(10);
		assertEquals(Integer.valueOf(2), Engine.selection.get(combo));
		assertEquals(Integer.valueOf(1), Engine.valueUpdates.get(combo));
		// Losing focus clears the page's open spinner and reports focus as false.
		combo.nativeOnKillFocus();
		assertNull(host.page.getOpenSpinnerComponent());
		assertEquals(Boolean.FALSE, Engine.focus.get(combo));
	}

	@Test
	public void dialogRowTapIsPendingUntilConfirm() {
		combo.m_tooltipText = "Fruit";
		combo.m_prevNextBtn = true;
		Dialog d = open(combo);
		assertTrue(d.isShowing());
		assertEquals(3, combo.lv.getChildCount());
		assertTrue(checked(combo, 0));
		// With the prev/next buttons shown, a row tap only moves the check; the Engine sees no
		// selection until OK is clicked.
		tapRow(combo, 2);
		assertTrue(checked(combo, 2));
		assertFalse(checked(combo, 0));
		assertNull(Engine.selection.get(combo));
		click(d, "OK");
		assertFalse(d.isShowing());
		assertEquals(Integer.valueOf(2), Engine.selection.get(combo));
		assertEquals(Integer.valueOf(1), Engine.valueUpdates.get(combo));

		d = open(combo);
		assertTrue(checked(combo, 2));
		tapRow(combo, 1);
		// Cancel and Escape both drop the pending row: the selection stays 2, and the next open
		// shows row 2 checked again.
		click(d, "Cancel");
		assertEquals(2, combo.m_selectedIndex);
		d = open(combo);
		assertTrue(checked(combo, 2));
		tapRow(combo, 0);
		key(d, KeyEvent.KEYCODE_ESCAPE, 0);
		assertFalse(d.isShowing());
		assertEquals(2, combo.m_newSelectedIndex);
	}

	@Test
	public void emptyButtonClearsAndARowTapEnablesItAgain() {
		// Allowing empty adds the clear button, found by id 3000001, which is clickable only while
		// some row is checked.
		combo.setAllowedEmpty(true);
		combo.m_tooltipText = "Fruit";
		Dialog d = open(combo);
		OZButton empty = (OZButton) d.findViewById(3000001);
		assertTrue(empty.isClickable());
		empty.performClick();
		assertFalse(checked(combo, 0));
		assertFalse(empty.isClickable());
		tapRow(combo, 1);
		assertTrue(d.isShowing());
		assertTrue(empty.isClickable());
		// While empty is allowed, the delete key acts like the clear button, and confirming then
		// reports -1.
		key(d, KeyEvent.KEYCODE_DEL, 0);
		assertFalse(checked(combo, 1));
		assertFalse(empty.isClickable());
		click(d, "OK");
		assertEquals(Integer.valueOf(-1), Engine.selection.get(combo));
	}

	@Test
	public void tooltipOnlyCommitsOnTheRowTap() {
		combo.m_tooltipText = "Fruit";
		Dialog d = open(combo);
		tapRow(combo, 1);
		assertFalse(d.isShowing());
		assertEquals(Integer.valueOf(1), Engine.selection.get(combo));
		assertNull(OZInputComponent.getOpenDialogComponent());
	}

	@Test
	public void nextAndTabCommitAndOpenTheNeighbour() {
		for (ICComboWnd c : new ICComboWnd[] {combo, next}) {
			c.m_prevNextBtn = true;
			c.m_tooltipText = "Fruit";
		}
		Dialog d = open(combo);
		// Prev is -1 because no component comes before combo 1.
		assertEquals(-1, combo.m_prevCompId);
		assertEquals(2, combo.m_nextCompId);
		tapRow(combo, 1);
		click(d, "Next");
		assertEquals(Integer.valueOf(1), Engine.selection.get(combo));
		assertFalse(d.isShowing());
		Dialog d2 = next.mPopupDlg;
		assertTrue(d2.isShowing());
		assertSame(next, OZInputComponent.getOpenDialogComponent());

		tapRow(next, 2);
		// Shift+Tab commits next's pending row and reopens the previous combo's dialog; Enter then
		// commits combo 1's current row and clears its mPopupDlg.
		key(d2, KeyEvent.KEYCODE_TAB, KeyEvent.META_SHIFT_ON);
		assertEquals(Integer.valueOf(2), Engine.selection.get(next));
		assertFalse(d2.isShowing());
		assertTrue(combo.mPopupDlg.isShowing());
		key(combo.mPopupDlg, KeyEvent.KEYCODE_ENTER, 0);
		assertNull(combo.mPopupDlg);
		assertEquals("[ICComboWnd.nativeOnSelchange(1), ICComboWnd.nativeOnSelchange(2), ICComboWnd.nativeOnSelchange(1)]",
				Engine.calls("ICComboWnd.nativeOnSelchange").toString());
	}

	@Test
	public void disabledLockedOrDelWithoutEmptyOpenNothing() {
		// A disabled combo opens nothing, even after a 200 ms wait.
		combo.m_isEnabled = false;
		combo.onComboTouch(host.page);
		Host.idle(200);
		assertNull(OZInputComponent.getOpenDialogComponent());

		combo.m_isEnabled = true;
		combo.m_tooltipText = "Fruit";
		// With status 64 no dialog opens, though focus is still reported as gained and then lost.
		combo.setStatus(64);
		combo.onComboTouch(host.page);
		assertNull(combo.mPopupDlg);
		assertEquals("[ICComboWnd.nativeOnFocus(true), ICComboWnd.nativeOnFocus(false)]", Engine.calls("ICComboWnd.nativeOnFocus").toString());

		combo.setStatus(0);
		combo.m_prevNextBtn = true;
		Dialog d = open(combo);
		// Without allowed-empty, OnDelKeyPress answers false and the same dialog stays open as the
		// latest one shown.
		assertFalse(combo.OnDelKeyPress(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertSame(d, ShadowDialog.getLatestDialog());
	}
}
