/*
 * Robolectric routes the natives of OZPathSkia here; createNativePath must run first, since each
 * edit looks up its Path in Engine.nativePaths and throws NullPointerException when none is kept
 * or after disposeNativePath.
 */
package engine;

import android.graphics.Matrix;
import android.graphics.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativePath;

import oz.util.OZPathSkia;

/**
 * Stand-in for the native report engine's path behind OZPathSkia: each native path is a Path
 * here (Engine.nativePaths) that takes the edits the Java path mirrors to it.
 */
@Implements(OZPathSkia.class)
public class ShadowOZPathSkia extends ShadowNativePath {
	@RealObject OZPathSkia path;

	private Path nativePath() {
		return Engine.nativePaths.get(path);
	}

	@Implementation
	protected void createNativePath() {
		Engine.call("OZPathSkia", "createNativePath");
		Engine.nativePaths.put(path, new Path());
	}

	@Implementation
	protected void disposeNativePath() {
		Engine.nativePaths.remove(path);
	}

	@Implementation
	protected void nativeMoveTo(float x, float y) {
		Engine.call("OZPathSkia", "nativeMoveTo", x, y);
		nativePath().moveTo(x, y);
	}

	@Implementation
	protected void nativeLineTo(float x, float y) {
		Engine.call("OZPathSkia", "nativeLineTo", x, y);
		nativePath().lineTo(x, y);
	}

	@Implementation
	protected void nativeQuadTo(float x1, float y1, float x2, float y2) {
		Engine.call("OZPathSkia", "nativeQuadTo", x1, y1, x2, y2);
		nativePath().quadTo(x1, y1, x2, y2);
	}

	@Implementation
	protected void nativeReset() {
		Engine.call("OZPathSkia", "nativeReset");
		nativePath().reset();
	}

	@Implementation
	protected void nativeSet(OZPathSkia src) {
		Engine.call("OZPathSkia", "nativeSet", src);
		Path srcPath = Engine.nativePaths.get(src);
		if (srcPath != null) nativePath().set(srcPath);
	}

	@Implementation
	protected void nativeSetNative(long nativePath) {
		Engine.call("OZPathSkia", "nativeSetNative", nativePath);
	}

	@Implementation
	protected void nativeTransform(float mScaleX, float mSkewX, float mTransX,
			float mSkewY, float mScaleY, float mTransY, float mPersp0, float mPersp1, float mPersp2) {
		Engine.call("OZPathSkia", "nativeTransform", mScaleX, mSkewX, mTransX, mSkewY, mScaleY, mTransY, mPersp0, mPersp1, mPersp2);
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] {mScaleX, mSkewX, mTransX, mSkewY, mScaleY, mTransY, mPersp0, mPersp1, mPersp2});
		nativePath().transform(matrix);
	}
}
