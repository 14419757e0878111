/*
 * Builds a Robolectric activity whose content layout holds an OZReportViewerImpl, and exposes that
 * viewer's main frame and page view. It also gives the tests shared static helpers: advancing the
 * paused main looper, sending synthetic touches and rendering a view to a PNG. The constructor
 * resets the Engine's recorded state and the static open-dialog component before building
 * anything, so each test starts without leftovers from an earlier one.
 */
package oz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import engine.Engine;
import oz.api.OZReportViewerImpl;
import oz.client.shape.ui.OZInputComponent;
import oz.main.MainFrameView;
import oz.main.OZPageView;

import static org.robolectric.Shadows.shadowOf;

/**
 * A host Activity with the viewer in its layout, as the tests' engine caller and user meet it.
 */
public class Host {
	public final Activity activity;
	public final OZReportViewerImpl viewer;
	public final MainFrameView frame;
	public final OZPageView page;

	public Host() {
		Engine.reset();
		// s_openDialogComponent is static, so a component left open by an earlier test would
		// otherwise still be set here.
		ReflectionHelpers.setStaticField(OZInputComponent.class, "s_openDialogComponent", null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout layout = new FrameLayout(activity);
		activity.setContentView(layout);
		viewer = new OZReportViewerImpl(activity, layout);
		frame = viewer.getMainFrameView();
		page = frame.m_pageView;
		// An idle of zero length still runs the tasks that are already due on the paused main
		// looper.
		idle(0);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The meta state is 0, and the event is recycled after dispatch because nothing keeps it.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(View v) {
		// Both events land at (1, 1), near the view's top-left corner.
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_UP, 1, 1);
	}

	/** Draws the view into target/name and answers the bitmap. */
	public static Bitmap savePng(View v, String name) throws IOException {
		// Width and height are kept at least 1, because createBitmap rejects a zero size on a view
		// that is not laid out yet.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}
}
