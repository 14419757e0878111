/*
 * Exercises ICSignPadWnd's signing dialog: a tap on the pad opens an OZSignView, and drag feeds it
 * DOWN, MOVE and UP events. The tests read back the drawn bitmap and the path text the pad builds
 * in m_path_buffer. Points in that text are fractions of the 300 by 100 pad, so x 30 and y 20
 * become 0.100 and 0.200. Confirming the dialog hands the text to Engine.signature, and
 * OZByte6Array supplies the text form of extra per-point bytes.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import engine.Engine;
import oz.Host;
import oz.util.OZByte6Array;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignPadTest {
	Host host;
	ICSignPadWnd pad;

	/**
	 * The view and pad are 300 by 100 while the image is 600 by 200, which puts the pen at half
	 * scale on the view.
	 */
	ICSignPadWnd pad() {
		ICSignPadWnd p = new ICSignPadWnd(host.activity);
		host.page.addView(p);
		p._setComponentBounds(0, 0, 300, 100);
		p.setComponentBounds(0, 0, 300, 100, 1);
		p.m_imageWidth = 600;
		p.m_imageHeight = 200;
		p.m_signPadWidth = 300;
		p.m_signPadHeight = 100;
		p.m_signPenColor = Color.BLUE;
		p.m_penWidth = 8;
		return p;
	}

	@Before
	public void setUp() {
		host = new Host();
		pad = pad();
	}

	OZSignView open(ICSignPadWnd p) {
		Host.tap(p);
		Host.idle(10);
		return p.m_signView;
	}

	/**
	 * Expects x,y pairs: down at the first, a move for each later pair and up at the last. With
	 * one pair, down and up fall on the same point.
	 */
	static void drag(OZSignView v, float... xy) {
		Host.touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			Host.touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		Host.touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	@Test
	public void aStrokeDrawsOnThePadAndItsPathTextReachesTheEngine() throws Exception {
		// The graphic type must be set before the pad is built, so the pad from setUp is replaced.
		Engine.graphicType = 1;
		pad = pad();
		OZSignView view = open(pad);
		assertTrue(pad.m_padDlg.isShowing());
		assertEquals("Sign here", view.m_textView.getText().toString());
		drag(view, 30, 20, 90, 50, 150, 50);
		// The up event repeats the last point, hence the final segment appears twice.
		assertEquals("M0.100,0.200 L0.300,0.500 L0.500,0.500 L0.500,0.500 ", pad.m_path_buffer.toString());
		// The pen of width 8 at scale 0.5 covers rows 48 to 51 along y 50 at x 130, leaving rows
		// 47 and 52 clear.
		for (int y = 47; y < 53; y++)
			assertEquals("pen width 8 at scale 0.5", y == 47 || y == 52 ? 0 : Color.BLUE, view.mBitmap.getPixel(130, y));
		Host.savePng(pad.m_padDlg.getWindow().getDecorView(), "signpad.png");
		ViewGroup root = (ViewGroup) ((ViewGroup) pad.m_padDlg.findViewById(android.R.id.content)).getChildAt(0);
		Dialog dialog = pad.m_padDlg;
		((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
		Host.idle(10);
		assertFalse(dialog.isShowing());
		assertEquals(pad.m_path_buffer.toString(), Engine.signature.get(pad));
		assertTrue(Engine.log.contains("ICSignPadWnd.nativeSetSignPath(\"" + pad.m_path_buffer + "\")"));
		// Reopening the pad gives a view whose path already has a non-empty copy in
		// Engine.nativePaths.
		assertFalse(Engine.nativePaths.get(ReflectionHelpers.getField(open(pad), "mPath")).isEmpty());
	}

	@Test
	@Config(qualifiers = "de")
	public void aTapLeavesADotAndClearEmptiesThePad() {
		OZSignView view = open(pad);
		drag(view, 30, 20);
		assertEquals("M0.100,0.200 L0.100,0.200 ", pad.m_path_buffer.toString());
		// Only the colour channels are compared, as the OR sets the alpha byte to full.
		assertEquals(Color.BLUE, view.mBitmap.getPixel(30, 20) | 0xFF000000);
		view.clear();
		assertEquals("", pad.m_path_buffer.toString());
		assertEquals(0, view.mBitmap.getPixel(30, 20));
		assertTrue(pad.m_path.isEmpty());
	}

	@Test
	public void extraBytesFollowEachPointAsSixBitRecords() {
		pad.m_pointExtBytesLength = 0x44;
		drag(open(pad), 30, 20, 90, 50);
		String text = pad.m_path_buffer.toString();
		// Each point is followed by a colon and a record in the base64 alphabet: 11 characters
		// after the first point and 6 after each later one.
		assertTrue(text, text.matches("M0\\.100,0\\.200 :[A-Za-z0-9+/]{11} L0\\.300,0\\.500 :[A-Za-z0-9+/]{6} L0\\.300,0\\.500 :[A-Za-z0-9+/]{6} "));
	}

	@Test
	public void sixBitTextKeepsEveryBit() {
		OZByte6Array arr = new OZByte6Array(3);
		arr.set(0, (byte) 0xFF);
		arr.set(1, (byte) 0x00);
		arr.set(2, (byte) 0x81);
		// The bytes are written in the base64 alphabet without padding. 0xFF 0x00 0x81 give
		// "/wCB", and the single byte 0x04, split as 000001 and 00 filled to 000000, gives "BA".
		assertEquals("/wCB", arr.toString());
		OZByte6Array one = new OZByte6Array(1);
		one.set(0, (byte) 0x04);
		assertEquals("BA", one.toString());
	}

	@Test
	public void aLoadedSignatureIsFittedAndWipedByTheFirstStroke() {
		Bitmap loaded = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		loaded.eraseColor(Color.RED);
		pad.setImageBitmap(loaded, false);
		pad.m_signDrawMode = 1;
		OZSignView view = open(pad);
		// The 200 by 200 image is fitted to the 100-high view and centred, so x 150 is red while x
		// 20 stays clear.
		assertEquals(Color.RED, view.mBitmap.getPixel(150, 50));
		assertEquals(0, view.mBitmap.getPixel(20, 50));
		drag(view, 30, 20, 90, 50);
		// In draw mode 1 the first stroke wipes the loaded image, asks the engine to clear its
		// bitmap and moves to mode 2.
		assertEquals(2, pad.m_signDrawMode);
		assertEquals(0, view.mBitmap.getPixel(150, 50));
		assertTrue(Engine.log.contains("ICSignPadWnd.nativeClearBitmap()"));
	}

	@Test
	public void touchingAPadHidesTheOtherPadsOfItsGroupAndCommitsWhileDrawing() {
		ICSignPadWnd other = pad();
		// With a commit interval of 1, the move after the short wait already reports the path so
		// far to the engine.
		pad.commitInterval = 1;
		OZSignView view = open(pad);
		Host.touch(view, MotionEvent.ACTION_DOWN, 30, 20);
		Host.idle(10);
		// Touching this pad hides the other pad built on the same page and reports a component
		// move.
		assertFalse(other.showThis);
		assertTrue(pad.showThis);
		assertTrue(Engine.log.contains("ICSignPadWnd.nativeOnMoveComponent()"));
		Host.idle(5);
		Host.touch(view, MotionEvent.ACTION_MOVE, 90, 50);
		assertEquals("M0.100,0.200 L0.300,0.500 ", Engine.signature.get(pad));
	}
}
