/*
 * Drives the popup choice dialog of ICRadioWnd under Robolectric, with two components sharing one
 * Host page. Each component is registered with Engine.setRadioGroupData. The shadow hands that
 * data back when the component asks for it and writes each reported selection into it, so a later
 * open starts from the last confirmed choice. The helpers open a dialog by clicking, then reach
 * its rows, taps, keys and button bar by child position. The tests check what the component
 * reports through Engine.selection, checked and focus.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import engine.Engine;
import oz.Host;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ICRadioWndTest {
	/**
	 * Labels of the three choices; ALL passes true for each of them.
	 */
	static final String[] COLOURS = {"Red", "Green", "Blue"};
	static final boolean[] ALL = {true, true, true};
	Host host;
	ICRadioWnd radio, next;

	/**
	 * Builds a component with the given id on the page. Its enable flags leave Green disabled and
	 * Red is the loaded choice, so its dialog lists Red and Blue only.
	 */
	ICRadioWnd radio(int id) {
		ICRadioWnd r = new ICRadioWnd(host.activity);
		r.setId(id);
		r.m_isEform = true;
		r.m_tooltipText = "Colour";
		r.setRadioButtonType(1);
		host.page.addView(r);
		Engine.setRadioGroupData(r, COLOURS, ALL, new boolean[] {true, false, true}, 0, false);
		return r;
	}

	@Before
	public void setUp() {
		host = new Host();
		radio = radio(1);
		next = radio(2);
	}

	/**
	 * The idle lets the click's posted work run; the result is null when the click opened no
	 * dialog.
	 */
	Dialog open(ICRadioWnd r) {
		r.onClick(host.page);
		Host.idle(100);
		return r.mPopupDlg;
	}

	/**
	 * Each row is a group whose child 0 holds the label text and child 1 the RadioButton, as
	 * checked and the tests read them.
	 */
	ViewGroup row(ICRadioWnd r, int i) {
		return (ViewGroup) r.lv.getChildAt(i);
	}

	boolean checked(ICRadioWnd r, int i) {
		return ((RadioButton) row(r, i).getChildAt(1)).isChecked();
	}

	void tapRow(ICRadioWnd r, int i) {
		Host.tap(row(r, i).getChildAt(0));
	}

	/**
	 * Sends only the key-down event, with the given meta state such as Shift, then idles so the
	 * handling settles.
	 */
	void key(Dialog d, int code, int meta) {
		d.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
		Host.idle(10);
	}

	@Test
	public void dialogListsEnabledChoicesAndConfirmReportsTheOriginalIndex() {
		Dialog d = open(radio);
		// Green is disabled, so only two rows show and row 1 is Blue, whose index in COLOURS is 2;
		// confirming must report 2, not the row position 1.
		assertEquals(2, radio.lv.getChildCount());
		assertEquals("Blue", ((TextView) row(radio, 1).getChildAt(0)).getText().toString());
		assertTrue(checked(radio, 0));
		tapRow(radio, 1);
		assertTrue(checked(radio, 1));
		assertFalse(checked(radio, 0));
		// A second click while the dialog is showing gives back the same dialog instead of
		// building another.
		assertTrue(open(radio) == d);
		radio.OnEnterKeyPress(null);
		Host.idle(10);
		assertFalse(d.isShowing());
		assertEquals(Integer.valueOf(2), Engine.selection.get(radio));
		// After confirming, the component drops its group data, no component is left as the open
		// dialog, and focus is reported off.
		assertNull(radio.m_groupData);
		assertNull(OZInputComponent.getOpenDialogComponent());
		assertEquals(Boolean.FALSE, Engine.focus.get(radio));
	}

	@Test
	public void greyRowsIgnoreTouchAndCancelOrEscReportNothing() {
		// Here the valueOrigin flags mark Green false while all choices are enabled, so Green
		// still shows as row 1 but greyed, and Blue is loaded.
		Engine.setRadioGroupData(radio, COLOURS, new boolean[] {true, false, true}, ALL, 2, false);
		Dialog d = open(radio);
		assertEquals(3, radio.lv.getChildCount());
		assertEquals(Color.LTGRAY, ((TextView) row(radio, 1).getChildAt(0)).getCurrentTextColor());
		tapRow(radio, 1);
		assertTrue(checked(radio, 2));
		assertFalse(checked(radio, 1));
		// Row 0 is checked and then Escape closes without reporting, so reopening shows the loaded
		// Blue again.
		tapRow(radio, 0);
		key(d, KeyEvent.KEYCODE_ESCAPE, 0);
		assertFalse(d.isShowing());
		d = open(radio);
		assertTrue(checked(radio, 2));
		assertTrue(clickCancel(d));
		assertFalse(d.isShowing());
		assertNull(Engine.selection.get(radio));
	}

	/**
	 * The dialog's root is the first child of its content view, the button bar is the root's last
	 * child, and its child 0 is the button clicked here. Returns whether a click listener ran.
	 */
	boolean clickCancel(Dialog d) {
		ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		boolean clicked = bar.getChildAt(0).performClick();
		Host.idle(10);
		return clicked;
	}

	@Test
	public void uncheckableModeClearsAndConfirmFallsBackToTheLoadedChoice() {
		// In uncheckable mode, tapping the already checked row clears it, and confirming with
		// nothing checked reports the loaded index 1.
		Engine.setRadioGroupData(radio, COLOURS, ALL, ALL, 1, true);
		Dialog d = open(radio);
		tapRow(radio, 1);
		assertFalse(checked(radio, 1));
		radio.confirm();
		assertEquals(Integer.valueOf(1), Engine.selection.get(radio));
		tapRow(radio, 2);
		// Delete clears the checked row and returns true in uncheckable mode; the last part of the
		// test shows false otherwise.
		assertTrue(radio.OnDelKeyPress(null));
		assertFalse(checked(radio, 2));
		d.dismiss();
		Host.idle(10);

		// Forty rows make the list scroll, so row 0 leaves the screen after the jump to 39.
		// Confirming still reports 0, so the checked choice must be kept apart from the recycled
		// row views.
		String[] many = new String[40];
		boolean[] on = new boolean[40];
		Arrays.fill(many, "Grey");
		Arrays.fill(on, true);
		Engine.setRadioGroupData(radio, many, on, on, 1, true);
		open(radio);
		tapRow(radio, 0);
		radio.lv.setSelection(39);
		Host.idle(10);
		assertTrue(radio.lv.getFirstVisiblePosition() > 0);
		radio.OnEnterKeyPress(null);
		Host.idle(10);
		assertEquals(Integer.valueOf(0), Engine.selection.get(radio));

		Engine.setRadioGroupData(radio, COLOURS, ALL, ALL, 1, false);
		open(radio);
		assertFalse(radio.OnDelKeyPress(null));
	}

	@Test
	public void nextAndTabConfirmAndOpenTheNeighbour() {
		// With prev/next buttons on, the neighbour with id 2 becomes the next component.
		radio.m_prevNextBtn = next.m_prevNextBtn = true;
		next.setRadioButtonType(2);
		Dialog d = open(radio);
		assertEquals(2, radio.m_nextCompId);
		tapRow(radio, 1);
		ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		// The bar's first button is disabled for this component. Child 1 confirms Blue and opens
		// the neighbour's dialog even though its type is 2.
		assertFalse(bar.getChildAt(0).isEnabled());
		bar.getChildAt(1).performClick();
		Host.idle(100);
		assertFalse(d.isShowing());
		assertEquals(Integer.valueOf(2), Engine.selection.get(radio));
		assertTrue(next.mPopupDlg.isShowing());
		// Shift+Tab on the neighbour confirms its loaded choice 0 and opens the dialog of the
		// component before it.
		key(next.mPopupDlg, KeyEvent.KEYCODE_TAB, KeyEvent.META_SHIFT_ON);
		Host.idle(100);
		assertEquals(Integer.valueOf(0), Engine.selection.get(next));
		assertTrue(radio.mPopupDlg.isShowing());
		radio.mPopupDlg.dismiss();
		// Clicked directly, a type 2 component with status 0 opens nothing and reports a check
		// instead.
		assertNull(open(next));
		assertEquals(Boolean.TRUE, Engine.checked.get(next));
	}

	@Test
	public void lockedOrOutsideDialogModeOpensNothing() {
		// With status 64 no dialog opens, but focus is still reported on and then off.
		radio.setStatus(64);
		assertNull(open(radio));
		assertEquals("[ICRadioWnd.nativeOnFocus(true), ICRadioWnd.nativeOnFocus(false)]", Engine.calls("ICRadioWnd.nativeOnFocus").toString());

		radio.setStatus(0);
		radio.setRadioButtonType(2);
		assertNull(open(radio));
		assertEquals(Boolean.TRUE, Engine.checked.get(radio));
		radio.setStatus(2);
		assertNotNull(open(radio));
		radio.mPopupDlg.dismiss();
		Host.idle(10);

		// Outside eform mode a click reports an unchecked state. Once the component is disabled a
		// click reports nothing, leaving two check calls in all.
		radio.m_isEform = false;
		radio.onClick(host.page);
		assertEquals(Boolean.FALSE, Engine.checked.get(radio));
		radio.m_isEnabled = false;
		radio.onClick(host.page);
		assertEquals(2, Engine.calls("ICRadioWnd.nativeOnCheck").size());
	}
}
