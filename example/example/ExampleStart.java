/*
 * The test builds the host activity, then forces the comment toolbar on, since no tap is
 * simulated. It drains the main looper, gives the decor view a fixed size, draws it into a bitmap
 * and writes that bitmap to disk. Each step relies on the one before: drawing needs a finished
 * layout, and the layout needs the toolbar state to be final.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.time.Duration;

import engine.Engine;
import oz.api.OZReportViewerImpl;

/**
 * Starts ExampleActivity under Robolectric, shows the toolbar as the engine does when the page is
 * tapped, saves the screen as target/example-screen.png and prints the engine stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
	@Test
	public void start() throws Exception {
		// setup() drives the activity through create, start and resume, so onCreate has already
		// built the viewer and called NewReport when get() returns.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		((OZReportViewerImpl) activity.viewer).getMainFrameView().m_commentToolbar.setShow(true);
		// This runs the main-looper tasks that fall due within 200 ms, so any work queued by
		// showing the toolbar is done before the view is measured.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		View screen = activity.getWindow().getDecorView();
		// EXACTLY specs force a 1280×800 size whatever the emulated display is, and measure must
		// come before layout, which draw then uses.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1280, 800);
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws and the test fails.
		try (FileOutputStream out = new FileOutputStream("target/example-screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/example-screen.png");
		Engine.printLog();
	}
}
