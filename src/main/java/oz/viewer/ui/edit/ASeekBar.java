/*
 * Slider that sets pen or highlighter thickness for the comment tools of an AEditableBaseView,
 * reading and writing that view's current mode, colors and stored slider values. Construction
 * loads and scales the thumb image, restores the stored value for the active mode and schedules
 * setSeekBar. After 100 ms, setSeekBar paints the track and makes the bar visible. Each progress
 * change redraws the track in the active color, stores the value back into the base view and
 * forwards it to the comment toolbar.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import oz.main.OZStorage;

public class ASeekBar extends SeekBar {
	int m_currentValue;
	Context m_context;
	AEditableBaseView m_baseView;
	/**
	 * Upper bound of progress, so values run 0 to 23; it also enters the track-height formula.
	 */
	int m_maxValuePen = 23;
	/**
	 * Thumb edge in dp before doubling; the thumb and the bar's height are twice this value,
	 * converted to pixels.
	 */
	int m_thumbSize;
	private int m_thumbSizeScaled;

	public ASeekBar(Context context, AEditableBaseView baseView) {
		super(context);
		m_context = context;
		m_baseView = baseView;
		
		m_thumbSize = 24;
		m_thumbSizeScaled = OZStorage.DpToPx(m_context, m_thumbSize*2, true);
		
		// 비활성 상태에서 투명도가 적용되도록 mDisabledAlpha를 조정한다.
		try
		{
            Field mDisabledAlphaField = AbsSeekBar.class.getDeclaredField("mDisabledAlpha");
            mDisabledAlphaField.setAccessible(true);
            float mDisabledAlpha = mDisabledAlphaField.getFloat(this);
            
            // Only a fully opaque disabled alpha is lowered; if the field is missing or
            // inaccessible the exception is swallowed and the default stays.
            if (mDisabledAlpha >= 1.0f) mDisabledAlphaField.setFloat(this, 0.5f);
		}
		catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
		}
		
		init();
	}

	private void init()
	{
		setMax(m_maxValuePen);

		//>> thumb 이미지를 로드해서 크기에 맞게 조정한다.
		Drawable thumb = null;
		try (InputStream in = m_context.getAssets().open(
					OZStorage.getImagePath("resource/popup_icon_thumb@2x.png"))) {
			thumb = BitmapDrawable.createFromStream(in, null);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap src = ((BitmapDrawable) thumb).getBitmap();
		Drawable wrappedDrawable = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(src, m_thumbSizeScaled, m_thumbSizeScaled, true));
		wrappedDrawable.setBounds(0, 0, m_thumbSizeScaled, m_thumbSizeScaled);

		setThumb(wrappedDrawable);
		//<<

		// API 21 이상에서만 setSplitTrack(false)를 호출한다.
		OZStorage.excuteMethodIfAPILevelAndOver(Build.VERSION_CODES.LOLLIPOP, this.getClass(), "setSplitTrack", new Class[] {boolean.class}, new Object[] {false}, ASeekBar.this);

		// Restores the value stored for the active mode; in any other mode progress stays at 0.
		if (m_baseView.m_commentMode == m_baseView.CMT_PEN)
			setProgress(m_baseView.m_seekBarValuePen);
		else if (m_baseView.m_commentMode == m_baseView.CMT_HPEN)
			setProgress(m_baseView.m_seekBarValueHPen);

		setThumbOffset(0);
		setVisibility(View.INVISIBLE);
		// The height equals the scaled thumb, which is the space the track insets below are taken
		// from.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_thumbSizeScaled));

		// Track and visibility are applied after a delay rather than here; see setSeekBar.
		setSeekBar(true);

		//리스너 설정
		this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(50);

                if (m_baseView.m_commentMode == m_baseView.CMT_PEN)
                    gd.setColor(m_baseView.m_selectedPenColor);
                else if (m_baseView.m_commentMode == m_baseView.CMT_HPEN)
                    gd.setColor(m_baseView.m_selectedHPenColor);



				// Track height shrinks as the gap grows. Progress 0 gives gap 47 and an inset of
				// 23 dp top and bottom, while progress 23 gives gap 24 and 12 dp, so inside the 48
				// dp bar the track goes from about 2 dp to 24 dp thick.
				int gap = (m_thumbSize - progress + m_maxValuePen);
				InsetDrawable inset = new InsetDrawable(gd, 0, OZStorage.DpToPx(m_context, (gap/2), true), 0, OZStorage.DpToPx(m_context, (gap/2), true));

                setProgressDrawable(inset);

                // This runs for every change, user or programmatic; in modes other than pen or
                // highlighter nothing is stored and the track is left uncolored.
                if (m_baseView.m_commentMode == m_baseView.CMT_PEN)
                {
                    m_currentValue = progress;
                    m_baseView.m_seekBarValuePen = progress;
                    
                    if (m_baseView.m_bottomView.m_commentToolbar != null)
                    	m_baseView.m_bottomView.m_commentToolbar.nativeThickValue(m_baseView.CMT_PEN, m_baseView.m_seekBarValuePen+1);
                }
                else if (m_baseView.m_commentMode == m_baseView.CMT_HPEN)
                {
                    m_currentValue = progress;
                    m_baseView.m_seekBarValueHPen = progress;
                    
                    if (m_baseView.m_bottomView.m_commentToolbar != null)
                    	m_baseView.m_bottomView.m_commentToolbar.nativeThickValue(m_baseView.CMT_HPEN, m_baseView.m_seekBarValueHPen+1);
                }
			}
        });
	}

	public void setSeekBar(boolean value)
	{	
		// The value argument is not read. Handler() binds to the calling thread's Looper, so this
		// must be called from a thread that has one, normally the UI thread.
		new Handler().postDelayed(
		    new Runnable() {	
		        public void run() {

					GradientDrawable gd = new GradientDrawable();
					gd.setShape(GradientDrawable.RECTANGLE);
					gd.setCornerRadius(50);

					int progress = 0;

					// In stamp mode the bar shows the previous pen tool's setting. setProgress
					// here can fire onProgressChanged, whose uncolored track is then replaced by
					// the one set below.
					if (m_baseView.m_commentPreMode != -1 && m_baseView.m_commentMode == m_baseView.CMT_STAMP)
					{
						if (m_baseView.m_commentPreMode == m_baseView.CMT_PEN)
						{
							gd.setColor(m_baseView.m_selectedPenColor);
							progress = m_baseView.m_seekBarValuePen;
						}
						else if (m_baseView.m_commentPreMode == m_baseView.CMT_HPEN)
						{
							gd.setColor(m_baseView.m_selectedHPenColor);
							progress = m_baseView.m_seekBarValueHPen;
						}

						setProgress(progress);
					}
					else
					{
						// Here progress only sizes the track and is not pushed into the bar.
						if (m_baseView.m_commentMode == m_baseView.CMT_PEN)
						{
							gd.setColor(m_baseView.m_selectedPenColor);
							progress = m_baseView.m_seekBarValuePen;
						}
						else if (m_baseView.m_commentMode == m_baseView.CMT_HPEN)
						{
							gd.setColor(m_baseView.m_selectedHPenColor);
							progress = m_baseView.m_seekBarValueHPen;
						}
					}

					int gap = (m_thumbSize - progress + m_maxValuePen);
					InsetDrawable inset = new InsetDrawable(gd, 0, OZStorage.DpToPx(m_context, (gap/2), true), 0, OZStorage.DpToPx(m_context, (gap/2), true));

					setProgressDrawable(inset);
					setVisibility(View.VISIBLE);

					//stamp 모드일 때는 seekbar를 사용 못하게.
					if(m_baseView.m_commentMode == m_baseView.CMT_STAMP)
					{
						// The bar stays visible but cannot be used while stamping, and the base
						// view's m_view is passed to setButtonProperties with both flags false.
						setClickable(false);
						setEnabled(false);
						m_baseView.setButtonProperties(m_baseView.m_view, false, false);
					}
                }
		}, 100);		
	}
}
