/*
 * Checks the comment editing overlay AEditableBaseView. Switching comment mode shows a thickness
 * bar that takes the tool's colour and value and sends each change to the engine plus one.
 * ACommentButton draws either a colour swatch or a thickness dot. The seek bar's track is an
 * InsetDrawable around a GradientDrawable, whose colour and top padding the helpers read.
 */
package oz.viewer.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;
import oz.Host;
import oz.viewer.ui.main.ACommentButton;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommentEditingTest {
	Host host;
	AEditableBaseView edit;

	@Before
	public void setUp() {
		host = new Host();
		edit = new AEditableBaseView(host.activity, host.frame);
		((ViewGroup) host.frame.getParent()).addView(edit);
		edit.m_selectedPenColor = Color.BLUE;
		edit.m_selectedHPenColor = Color.YELLOW;
		edit.m_seekBarValuePen = 3;
		edit.m_seekBarValueHPen = 10;
	}

	static int trackColour(ASeekBar bar) {
		return ((GradientDrawable) ((InsetDrawable) bar.getProgressDrawable()).getDrawable()).getColor().getDefaultColor();
	}

	/**
	 * The top padding narrows the track as the value grows: (24 - value + 23) / 2 with integer
	 * division, so 3 gives 22 and 20 gives 13.
	 */
	static int trackInset(ASeekBar bar) {
		Rect inset = new Rect();
		bar.getProgressDrawable().getPadding(inset);
		return inset.top;
	}

	@Test
	public void theThicknessBarShowsTheToolAndSendsItsValueToTheEngine() throws Exception {
		edit.setCommentMode(edit.CMT_PEN);
		ASeekBar bar = edit.m_seekBar;
		// The bar appears only after a delay, hence the 100 ms idle before it shows.
		assertEquals(View.INVISIBLE, bar.getVisibility());
		Host.idle(100);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(3, bar.getProgress());
		assertEquals(Color.BLUE, trackColour(bar));
		assertEquals((24 - 3 + 23) / 2, trackInset(bar));
		bar.setProgress(20);
		assertEquals(20, edit.m_seekBarValuePen);
		// The engine gets the bar's value plus one, so 20 is stored as 21.
		assertEquals(Integer.valueOf(21), Engine.thickness.get(edit.CMT_PEN));
		assertEquals((24 - 20 + 23) / 2, trackInset(bar));
		Host.idle(10);
		Host.savePng(host.activity.getWindow().getDecorView(), "comment.png");

		edit.setCommentMode(edit.CMT_HPEN);
		Host.idle(100);
		assertEquals(10, edit.m_seekBar.getProgress());
		edit.m_seekBar.setProgress(4);
		assertEquals(Color.YELLOW, trackColour(edit.m_seekBar));
		// For the highlighter, the value 4 set on the bar is logged as thickness 5.
		assertTrue(Engine.log.contains("AToolbarView.nativeThickValue(2, 5)"));
	}

	@Test
	public void stampModeShowsThePreviousToolReadOnly() {
		edit.setCommentMode(edit.CMT_PEN);
		Host.idle(100);
		Engine.log.clear();
		// Stamp mode keeps the pen's value and colour on the bar but disables the bar and the
		// overlay's m_view, and sends no thickness.
		edit.setCommentMode(edit.CMT_STAMP);
		Host.idle(100);
		ASeekBar bar = edit.m_seekBar;
		assertEquals(3, bar.getProgress());
		assertEquals(Color.BLUE, trackColour(bar));
		assertFalse(bar.isEnabled());
		assertFalse(edit.m_view.isEnabled());
		assertTrue(Engine.thickness.isEmpty());
	}

	/**
	 * Lays the button out at 48 by 48, draws it to a bitmap and reads the pixel dx to the right of
	 * its centre.
	 */
	static int centre(ACommentButton button, int dx) {
		button.layout(0, 0, 48, 48);
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		return bitmap.getPixel(24 + dx, 24);
	}

	@Test
	public void theButtonDrawsASwatchOrAThicknessDot() {
		ACommentButton button = new ACommentButton(host.activity);
		assertEquals(0, centre(button, 0));
		button.setColorable(true);
		button.setPenColor(Color.BLUE);
		// The blue swatch reaches 10 pixels from the centre but not 20.
		assertEquals(Color.BLUE, centre(button, 10));
		assertEquals(0, centre(button, 20));
		button.setPen(false);
		button.setHPenColor(Color.GREEN);
		button.setThickness(true);
		// In thickness mode the green dot covers the centre but not 10 pixels out.
		button.setThickness(6);
		assertEquals(Color.GREEN, centre(button, 0));
		assertEquals(0, centre(button, 10));
	}

	@Test
	public void theOverlayIsTransparentAndItsDrawingGoesToTheEngine() {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		edit.m_drawingView.layout(0, 0, 20, 20);
		edit.m_drawingView.draw(new Canvas(bitmap));
		// The overlay paints nothing of its own and passes its canvas to the engine once.
		assertEquals(0, bitmap.getPixel(10, 10));
		assertEquals("[ACommentDrawingView.nativeOnDraw(Canvas)]", Engine.calls("ACommentDrawingView").toString());
	}
}
