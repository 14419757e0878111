/*
 * Checks that OZPathSkia mirrors its edits into a native path only when the graphic type is 1;
 * Engine.nativePaths keeps that path per instance. Move, line, quad, transform, set and reset
 * reach the native copy. Other edits log "Not Yet" and change only the Java path. With type 0,
 * nothing reaches the engine or the log.
 */
package oz.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import engine.Engine;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OZPathSkiaTest {
	@Before
	public void setUp() {
		Engine.reset();
		ShadowLog.clear();
	}

	/**
	 * Compares the two paths by their points approximated within 0.1.
	 */
	static boolean same(Path a, Path b) {
		return Arrays.equals(a.approximate(0.1f), b.approximate(0.1f));
	}

	@Test
	public void graphicTypeOneMirrorsEditsIntoTheNativePath() {
		Engine.graphicType = 1;
		OZPathSkia path = new OZPathSkia();
		path.moveTo(1, 2);
		path.lineTo(10, 2);
		path.quadTo(12, 4, 10, 8);
		Matrix m = new Matrix();
		m.setValues(new float[] {2, 0.5f, 3, 0, 2, 4, 0, 0, 1});
		path.transform(m);
		assertTrue(same(path, Engine.nativePaths.get(path)));
		// The matrix values reach the engine in the row order setValues took them.
		assertEquals("OZPathSkia.nativeTransform(2.0, 0.5, 3.0, 0.0, 2.0, 4.0, 0.0, 0.0, 1.0)", Engine.log.get(Engine.log.size() - 1));

		OZPathSkia copy = new OZPathSkia();
		copy.set(path);
		assertTrue(same(path, Engine.nativePaths.get(copy)));
		copy.reset();
		assertTrue(Engine.nativePaths.get(copy).isEmpty());
	}

	@Test
	public void otherEditsLogNotYetAndChangeOnlyTheJavaPath() {
		Engine.graphicType = 1;
		OZPathSkia path = new OZPathSkia();
		path.addCircle(5, 5, 3, Path.Direction.CW);
		assertEquals("Not Yet", ShadowLog.getLogsForTag("OZViewer").get(0).msg);
		assertFalse(path.isEmpty());
		assertTrue(Engine.nativePaths.get(path).isEmpty());
		// Copying an empty path adds no engine call, so the log holds only the creation.
		path.set(new Path());
		assertEquals("[OZPathSkia.createNativePath()]", Engine.log.toString());
	}

	@Test
	public void graphicTypeZeroTouchesNoNativePath() {
		OZPathSkia path = new OZPathSkia();
		path.moveTo(1, 1);
		path.lineTo(2, 2);
		path.addRect(new RectF(0, 0, 1, 1), Path.Direction.CW);
		path.transform(new Matrix());
		assertTrue(Engine.log.isEmpty());
		assertTrue(ShadowLog.getLogsForTag("OZViewer").isEmpty());
	}
}
