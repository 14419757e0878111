/*
 * Transparent image button for the comment toolbar that draws a mark over its image: either a
 * filled circle sized from a thickness value or a filled square, in the pen or highlighter color.
 * Other flags such as input mode, auto-hide and hide-at-input-mode are only stored and returned
 * here for callers to act on.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;

import oz.main.OZStorage;

public class ACommentButton extends ImageButton
{
	private boolean isInputMode = true;
	private boolean isSelected = false;
	private boolean isThickness = false;
	/**
	 * Scaled by 96/72 into the circle radius in onDraw; -1 until set.
	 */
	private int thickness = -1;
	private boolean isHideAtInputmode = false;
	private boolean autoHide = true;
		
	//color 관련 추가
	int padding = 10;
	Paint paint = null;
	public boolean isColorable = false;
	public int penColor = Color.BLACK;
	public int hPenColor = Color.rgb(15, 255, 38);
	public boolean isPen = true;
	
	public ACommentButton(Context context) 
	{
		super(context);
		// The background is transparent, so only the image and the drawn mark show.
		this.setBackgroundColor(Color.TRANSPARENT);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Inset of the color square in pixels; for example, a scaled density of 2 gives 21.
		padding = (int) (10*OZStorage.m_scaledDensity) + 1;
	}
	
	public boolean isHideAtInputmode()
	{
		return isHideAtInputmode; 
	}
	
	public void setHideAtInputmode(boolean isHideAtInputmode)
	{
		this.isHideAtInputmode = isHideAtInputmode;
	}
	
	public boolean isAutoHide()
	{
		return autoHide;
	}

	public void setAutoHide(boolean autoHide) 
	{
		this.autoHide = autoHide;
	}
		
	public int getThickness() 
	{
		return thickness;
	}

	public void setThickness(int thickness)
	{
		this.thickness = thickness;
	}
	
	public boolean isColorable()
	{
		return isColorable;
	}

	public void setColorable(boolean isColorable)
	{
		this.isColorable = isColorable;
	}
	
	public boolean isPen()
	{
		return isPen;
	}

	public void setPen(boolean isPen)
	{
		this.isPen = isPen;
	}
	
	public int getPenColor()
	{
		return penColor;
	}

	public void setPenColor(int penColor)
	{
		this.penColor = penColor;
	}
	
	public int getHPenColor() {
		return hPenColor;
	}

	public void setHPenColor(int hPenColor) {
		this.hPenColor = hPenColor;
	}
	
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			this.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE, so the button keeps its place in the layout.
			this.setVisibility(View.INVISIBLE);
		}
	}
	
	public boolean isInputMode()
	{
		return isInputMode;
	}

	public void setInputMode(boolean isInputMode)
	{
		this.isInputMode = isInputMode;
	}
	
	@Override
	public boolean isSelected() 
	{
		return isSelected;
	}

	/**
	 * Stores only the local flag that isSelected returns; View's own selected state is not updated
	 * because super is not called.
	 */
	public void setSelected(boolean selected) 
	{
		this.isSelected = selected;
	}
	
	public boolean isThickness()
	{
		return isThickness;
	}

	/**
	 * Overloads setThickness(int): the int version sets the size, while this one switches the
	 * circle on or off.
	 */
	public void setThickness(boolean isThickness)
	{
		this.isThickness = isThickness;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		//어느 형태의 color에 따라 색상이 바뀜.
		if(isPen)
		{
			paint.setColor(penColor);	
		}
		else
		{
			paint.setColor(hPenColor);	
		}
		
		// The circle takes precedence over the square when both flags are set; with neither flag,
		// only the image shows.
		if(isThickness)
		{
			// The radius uses integer math, so thickness 3 gives 4 pixels and 10 gives 13.
			canvas.drawCircle(getWidth()/2, getHeight()/2, thickness *96/72, paint);
		}
		else if (isColorable)
		{
			canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, paint);
		}
	}
}
