/*
 * Keeps an Android Path and, when the page view's graphic type is 1, a native path built from the
 * same calls. Only moveTo, lineTo, quadTo, reset, set and transform(Matrix) are mirrored natively;
 * the other overridden builders log through NotYet and update only the Java path. Mirrored methods
 * call native code before the superclass, so both paths get the same coordinates in the same
 * order. The native path is created in the constructor and disposed in finalize; setNative loads
 * it from a native handle without touching the Java path.
 */
package oz.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.util.Log;

import oz.main.OZPageView;

public class OZPathSkia extends Path{
	/**
	 * Fixed at construction and checked before every native call, so native methods run only on
	 * instances that created a native path.
	 */
	private boolean isIncludeSkiaPath = false;
	
	public OZPathSkia() {
		// The graphic type is read once here; changing it later does not affect paths already
		// built.
		isIncludeSkiaPath = (OZPageView.getGraphicType() == 1);
		if (isIncludeSkiaPath) createNativePath();
	}
	
	private native void createNativePath();
	private native void disposeNativePath();
	
	@Override
	protected void finalize () throws Throwable {
		super.finalize();
		// Uses the same flag as the constructor, so disposal runs only when createNativePath ran.
		if (isIncludeSkiaPath) disposeNativePath();
	}

	// Reports an operation the native path does not support, with a stack trace of the caller
	private void NotYet() {
		Log.e("OZViewer", "Not Yet");
		// Dereferencing null throws a NullPointerException that is caught at once, so
		// printStackTrace records the caller's call chain and drawing carries on.
		try {
			((String)null).toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void addArc(RectF oval, float startAngle, float sweepAngle) {
		if (isIncludeSkiaPath) NotYet();		
		// In native mode only the Java path gets the arc; the native path stays as it was.
		super.addArc(oval, startAngle, sweepAngle);
		
	}
	
	@Override
	public void addCircle(float x, float y, float radius, Direction dir) {
		if (isIncludeSkiaPath) NotYet();
		super.addCircle(x, y, radius, dir);
	}
	
	@Override
	public void addOval(RectF oval, Direction dir) {
		if (isIncludeSkiaPath) NotYet();
		super.addOval(oval, dir);
		
	}
	
	@Override
	public void addPath(Path src) {
		if (isIncludeSkiaPath) NotYet();
		super.addPath(src);
	}
	
	@Override
	public void addPath(Path src, float dx, float dy) {
		if (isIncludeSkiaPath) NotYet();
		super.addPath(src, dx, dy);
	}
	
	@Override
	public void addPath(Path src, Matrix matrix) {
		if (isIncludeSkiaPath) NotYet();
		super.addPath(src, matrix);
	}
	
	@Override
	public void addRect(float left, float top, float right, float bottom, Direction dir) {
		if (isIncludeSkiaPath) NotYet();
		super.addRect(left, top, right, bottom, dir);
	}
	
	@Override
	public void addRect(RectF rect, Direction dir) {
		if (isIncludeSkiaPath) NotYet();
		super.addRect(rect, dir);
	}
	
	@Override
	public void addRoundRect(RectF rect, float rx, float ry, Direction dir) {
		if (isIncludeSkiaPath) NotYet();
		super.addRoundRect(rect, rx, ry, dir);
	}
	
	@Override
	public void addRoundRect(RectF rect, float[] radii, Direction dir) {
		if (isIncludeSkiaPath) NotYet();
		super.addRoundRect(rect, radii, dir);
	}
	
	@Override
	public void arcTo(RectF oval, float startAngle, float sweepAngle) {
		if (isIncludeSkiaPath) NotYet();
		super.arcTo(oval, startAngle, sweepAngle);
	}
	
	@Override
	public void arcTo(RectF oval, float startAngle, float sweepAngle, boolean forceMoveTo) {
		if (isIncludeSkiaPath) NotYet();
		super.arcTo(oval, startAngle, sweepAngle, forceMoveTo);
	}
	
	@Override
	public void close() {
		if (isIncludeSkiaPath) NotYet();
		super.close();
	}
	
	@Override
	public void computeBounds(RectF bounds, boolean exact) {
		if (isIncludeSkiaPath) NotYet();
		super.computeBounds(bounds, exact);
	}
	
	@Override
	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		if (isIncludeSkiaPath) NotYet();
		super.cubicTo(x1, y1, x2, y2, x3, y3);
	}
	
	@Override
	public FillType getFillType() {
		// Queries below are not mirrored and read only the Java path.
		return super.getFillType();
	}
	
	@Override
	public void incReserve(int extraPtCount) {
		if (isIncludeSkiaPath) NotYet();
		super.incReserve(extraPtCount);
	}
	
	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}
	
	@Override
	public boolean isInverseFillType() {
		return super.isInverseFillType();
	}
	
	@Override
	public boolean isRect(RectF rect) {
		return super.isRect(rect);
	}
	
	private native void nativeLineTo(float x, float y);
	@Override
	public void lineTo(float x, float y) {
		// Native first, then Java, with the same absolute point, so both paths gain the same
		// segment.
		if (isIncludeSkiaPath) nativeLineTo(x, y);
		super.lineTo(x, y);
	}
	
	private native void nativeMoveTo(float x, float y);
	@Override
	public void moveTo(float x, float y) {
		if (isIncludeSkiaPath) nativeMoveTo(x, y);
		super.moveTo(x, y);
	}
	
	@Override
	public void offset(float dx, float dy) {
		if (isIncludeSkiaPath) NotYet();
		super.offset(dx, dy);
	}
	
	@Override
	public void offset(float dx, float dy, Path dst) {
		if (isIncludeSkiaPath) NotYet();
		super.offset(dx, dy, dst);
	}
	
	private native void nativeQuadTo(float x1, float y1, float x2, float y2);
	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		if (isIncludeSkiaPath) nativeQuadTo(x1, y1, x2, y2);
		super.quadTo(x1, y1, x2, y2);
	}
	
	@Override
	public void rCubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		if (isIncludeSkiaPath) NotYet();
		super.rCubicTo(x1, y1, x2, y2, x3, y3);
	}
	
	private native void nativeReset();
	@Override
	public void reset() {
		// Clears both paths, unlike rewind below, which clears only the Java path.
		if (isIncludeSkiaPath) nativeReset();
		super.reset();
	}
	
	@Override
	public void rewind() {
		if (isIncludeSkiaPath) NotYet();
		super.rewind();
	}
	
	@Override
	public void rLineTo(float dx, float dy) {
		if (isIncludeSkiaPath) NotYet();
		super.rLineTo(dx, dy);
	}
	
	@Override
	public void rMoveTo(float dx, float dy) {
		if (isIncludeSkiaPath) NotYet();
		super.rMoveTo(dx, dy);
	}
	
	@Override
	public void rQuadTo(float dx1, float dy1, float dx2, float dy2) {
		if (isIncludeSkiaPath) NotYet();
		super.rQuadTo(dx1, dy1, dx2, dy2);
	}
	
	private native void nativeSet(OZPathSkia src);
	@Override
	public void set(Path src) {
		if (src != null) {
			if (isIncludeSkiaPath) {
				// Only another OZPathSkia has a native path to copy; for any other Path, or null,
				// only the Java path is set.
				if (src instanceof OZPathSkia)
					nativeSet((OZPathSkia)src);
			}
		}
		super.set(src);
	}
	
	private native void nativeSetNative(long nativePath);
	public void setNative(long nativePath) {
		// Replaces only the native path; a no-op when native mirroring is off.
		if (isIncludeSkiaPath) nativeSetNative(nativePath);
	}
	
	@Override
	public void setFillType(FillType fillType) {
		// Fill type is kept only on the Java path.
		super.setFillType(fillType);
	}
	
	@Override
	public void setLastPoint(float dx, float dy) {
		if (isIncludeSkiaPath) NotYet();
		super.setLastPoint(dx, dy);
	}
	
	@Override
	public void toggleInverseFillType() {
		if (isIncludeSkiaPath) NotYet();
		super.toggleInverseFillType();
	}
	
	private native void nativeTransform(float mScaleX, float mSkewX, float mTransX,
			float mSkewY, float mScaleY, float mTransY, float mPersp0, float mPersp1, float mPersp2);
	@Override
	public void transform(Matrix matrix) {
		if (matrix != null) {
			if (isIncludeSkiaPath) {
				// getValues fills the 3x3 matrix row by row; a translation by (10, 20) yields 1,
				// 0, 10, 0, 1, 20, 0, 0, 1, passed here as scaleX, skewX, transX, skewY, scaleY,
				// transY, persp0, persp1, persp2.
				float [] values = new float[9];
				matrix.getValues(values);
				
				nativeTransform(
						values[Matrix.MSCALE_X], values[Matrix.MSKEW_X], values[Matrix.MTRANS_X],
						values[Matrix.MSKEW_Y], values[Matrix.MSCALE_Y], values[Matrix.MTRANS_Y],
						values[Matrix.MPERSP_0], values[Matrix.MPERSP_1], values[Matrix.MPERSP_2]);
			}
		}
		// A null matrix skips the native step but is still passed to the superclass.
		super.transform(matrix);
	}
	
	@Override
	public void transform(Matrix matrix, Path dst) {
		if (isIncludeSkiaPath) NotYet();
		super.transform(matrix, dst);
	}

}
