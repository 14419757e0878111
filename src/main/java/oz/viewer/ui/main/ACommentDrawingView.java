package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class ACommentDrawingView extends View
{
	public ACommentDrawingView(Context context)
    {
		super(context);
		// Color 0 keeps the view transparent over whatever lies beneath it.
		this.setBackgroundColor(0);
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
    
    public native void nativeOnDraw(Canvas canvas);
}
