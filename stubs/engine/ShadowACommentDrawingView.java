package engine;

import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import oz.viewer.ui.main.ACommentDrawingView;

/**
 * Stand-in for the native report engine behind ACommentDrawingView: it logs each drawing the
 * overlay hands it; the comments' drawing is not rebuilt.
 */
@Implements(ACommentDrawingView.class)
public class ShadowACommentDrawingView extends ShadowView {
	@Implementation
	public void nativeOnDraw(Canvas canvas) {
		Engine.call("ACommentDrawingView", "nativeOnDraw", canvas);
	}
}
