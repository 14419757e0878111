/*
 * Transparent view whose drawing is done entirely in native code, with onDraw handing the canvas
 * through realDraw to nativeOnDraw.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class ACommentDrawingView extends View
{
	public ACommentDrawingView(Context context)
    {
		super(context);
		// A transparent background keeps whatever lies beneath the view visible.
		this.setBackgroundColor(Color.TRANSPARENT);
	}
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        realDraw(canvas);
    }

    public void realDraw(Canvas canvas)
    {
        nativeOnDraw(canvas);
    }
    
    /**
     * A native library defining this method must be loaded before the first draw.
     */
    public native void nativeOnDraw(Canvas canvas);
}
