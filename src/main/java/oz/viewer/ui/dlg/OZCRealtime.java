/*
 * Builds a periodic-refresh bar: a close button, hour, minute and second number fields, and
 * refresh, start and stop buttons, all inside a layout that swallows touches. Button clicks go
 * straight to native callbacks, while the fields and enable states are read and written through
 * integer IDs 1 to 6. init builds the views lazily and only once, and it must run before any
 * method that touches the fields. setShow changes visibility on the UI thread, hides or shows
 * sibling toolbars, and reinitialises the first sibling tree view. A static flag records whether
 * the bar is shown and is shared by every instance.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.main.AToolbarView;
import oz.viewer.ui.main.ATreeView;

public class OZCRealtime extends FrameLayout{
	/**
	 * Static, so it is shared by all instances; set by setShow and cleared by the constructor and
	 * setInvisible.
	 */
	public static boolean isRefreshShow = false;
	
	EditText hour=null;
	EditText min=null;
	EditText sec=null;
	ImageButton startBtn=null;
	ImageButton stopBtn=null;
	ImageButton refreshBtn=null;
	LinearLayout refreshLayout=null;
	Context m_context = null;
	
	/**
	 * IDs 1 to 3 select buttons for the enable methods; 4 to 6 select text fields for the text
	 * methods.
	 */
	private final int	i_btnStart	= 1;
	private final int	i_btnStop	= 2;
	private final int	i_btnRefresh= 3;
	private final int	i_strHour	= 4;
	private final int	i_strMin	= 5;
	private final int	i_strSec	= 6;
	
	private boolean isInit = false;
	public boolean isInit(){ return isInit;}
	/**
	 * Builds no views; until init runs, the field and button members are null.
	 */
	public OZCRealtime(Context context) {
		super(context);
		m_context = context;
		isInit = false;
		isRefreshShow = false;
	}
	
	public void init(){
		// Makes init idempotent; a second call leaves the existing views alone.
		if (isInit()) return;
		isInit = true;
		
		refreshLayout = new LinearLayout(m_context);
		refreshLayout.setBackgroundColor(Color.TRANSPARENT);
		refreshLayout.setOrientation(LinearLayout.VERTICAL);
		refreshLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Returning true consumes every touch on the bar so it does not reach views behind it.
		refreshLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {return true;}	
		});
		
		//----------------------
		// refresh Bar
		//----------------------
		LinearLayout refreshBar = new LinearLayout(m_context);
		refreshBar.setOrientation(LinearLayout.HORIZONTAL);
		refreshBar.setBackgroundColor(Color.argb(229, 217, 217, 217));
		refreshBar.setGravity(Gravity.CENTER_VERTICAL);
		// Every size below is a multiple of this; with gap 2, padding is 30 by 10 px, fields are
		// 60 px wide and spacers 20 px.
		int gap=(int)OZStorage.getDensityDPI();
		refreshBar.setPadding(15*gap, 5*gap, 15*gap, 5*gap);
		
		//----------------------
		// period textfield
		//----------------------
		TextView periodText = new TextView(m_context);
		periodText.setTextColor(Color.BLACK);
		periodText.setText("  "+OZAndroidResource.getResource("realtime.dlg.period.label"));
		
		int width=gap*30;
		
		OZLinearLayout hourLayout = new OZLinearLayout(m_context);
		// These params are replaced when the layout is added to the bar with its own LayoutParams.
		hourLayout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
		hour = new EditText(m_context);
		hour.setSingleLine(true);
		hour.setTextColor(Color.BLACK);
		hour.setFocusableInTouchMode(true);
		hour.setText("0");
		// Numeric input only limits the keyboard; getComponentText still validates the value.
		hour.setInputType(InputType.TYPE_CLASS_NUMBER);
		hour.setGravity(Gravity.CENTER);
		hour.setPadding(0,0,0,0);
		hourLayout.addView(hour, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		TextView hourText = new TextView(m_context);
		hourText.setText(OZAndroidResource.getResource("realtime.dlg.hour.label")+" ");
		hourText.setTextColor(Color.BLACK);
		
		OZLinearLayout minLayout = new OZLinearLayout(m_context);
		minLayout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
		min = new EditText(m_context);
		min.setSingleLine(true);
		min.setTextColor(Color.BLACK);
		min.setFocusableInTouchMode(true);
		min.setText("0");
		min.setInputType(InputType.TYPE_CLASS_NUMBER);
		min.setGravity(Gravity.CENTER);
		min.setPadding(0,0,0,0);
		minLayout.addView(min, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		TextView minText = new TextView(m_context);
		minText.setText(OZAndroidResource.getResource("realtime.dlg.min.label")+" ");
		minText.setTextColor(Color.BLACK);
		
		OZLinearLayout secLayout = new OZLinearLayout(m_context);
		secLayout.setLayoutParams(new LayoutParams(width,LayoutParams.WRAP_CONTENT));
		sec = new EditText(m_context);
		sec.setSingleLine(true);
		sec.setTextColor(Color.BLACK);
		sec.setFocusableInTouchMode(true);
		sec.setText("0");
		sec.setInputType(InputType.TYPE_CLASS_NUMBER);
		sec.setGravity(Gravity.CENTER);
		sec.setPadding(0,0,0,0);
		secLayout.addView(sec, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		TextView secText = new TextView(m_context);
		secText.setText(OZAndroidResource.getResource("realtime.dlg.sec.label")+" ");
		secText.setTextColor(Color.BLACK);
		
		//----------------------
		// close button
		//----------------------
		ImageButton closeBtn = new ImageButton(m_context);
		closeBtn.setBackgroundColor(Color.TRANSPARENT);
		closeBtn.setPadding(0, 0, 0, 0);
		closeBtn.setAdjustViewBounds(true);
		// A missing asset is ignored; the button then has no image and, for close, no sized layout
		// params.
		try {
			android.content.res.AssetManager am = getResources().getAssets();
			String filename = OZStorage.getImagePath("resource/toolbar_close@2x.png");
			Drawable d = OZStorage.getDrawable(am.open(filename));
			d.setAlpha(220);
			closeBtn.setImageDrawable(d);
			// Integer math scales to three quarters, so a 64 px icon becomes 48 px.
			closeBtn.setLayoutParams(new FrameLayout.LayoutParams(d.getIntrinsicWidth()*3/4, d.getIntrinsicHeight()*3/4));
		} catch (Exception e) { }

		//----------------------
		// refresh button
		//----------------------
		refreshBtn = new ImageButton(m_context);
		refreshBtn.setBackgroundColor(Color.TRANSPARENT);
		refreshBtn.setPadding(0, 0, 0, 0);
		refreshBtn.setAdjustViewBounds(true);
		try {
			android.content.res.AssetManager am = getResources().getAssets();
			String filename = OZStorage.getImagePath("resource/toolbar_refresh@2x.png");
			Drawable d = OZStorage.getDrawable(am.open(filename));
			d.setAlpha(220);
			refreshBtn.setImageDrawable(d);
		} catch (Exception e) { }
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button disables itself before the native call; a disabled view gets no
				// clicks, so setComponentEnable(1-3 ID 3, true) must re-enable it.
				refreshBtn.setEnabled(!refreshBtn.isEnabled());
				nativeOnBtnRefresh();
			}
		});

		//----------------------
		// start button
		//----------------------
		startBtn = new ImageButton(m_context);
		startBtn.setBackgroundColor(Color.TRANSPARENT);
		startBtn.setPadding(0, 0, 0, 0);
		startBtn.setAdjustViewBounds(true);
		try {
			android.content.res.AssetManager am = getResources().getAssets();
			String filename = OZStorage.getImagePath("resource/toolbar_start@2x.png");
			Drawable d = OZStorage.getDrawable(am.open(filename));
			d.setAlpha(220);
			startBtn.setImageDrawable(d);
		} catch (Exception e) { }
		startBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// If the native call throws, the toggle below is skipped and both buttons keep
					// their state; otherwise start and stop swap enabled states.
					nativeOnOK();
					boolean bEnable = startBtn.isEnabled();
					startBtn.setEnabled(!bEnable);
					stopBtn.setEnabled(bEnable);
				} catch (Exception e) { } 
			}
		});
		
		//----------------------
		// stop button
		//----------------------
		stopBtn = new ImageButton(m_context);
		stopBtn.setBackgroundColor(Color.TRANSPARENT);
		stopBtn.setPadding(0, 0, 0, 0);
		stopBtn.setAdjustViewBounds(true);
		try {
			android.content.res.AssetManager am = getResources().getAssets();
			String filename = OZStorage.getImagePath("resource/toolbar_stop@2x.png");
			Drawable d = OZStorage.getDrawable(am.open(filename));
			d.setAlpha(220);
			stopBtn.setImageDrawable(d);
		} catch (Exception e) { }
		// At first only start is enabled.
		stopBtn.setEnabled(false);
		stopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopBtn.setEnabled(!stopBtn.isEnabled());
				nativeOnStop();
			}
		});

		//----------------------
		// assemble
		//----------------------
		int space=gap*10;
		refreshBar.addView(closeBtn);
		// Empty TextViews with 1 px height act as fixed-width spacers; half a space separates each
		// field from its unit label.
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(periodText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(hourLayout, new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space/2,1));
		refreshBar.addView(hourText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(minLayout, new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space/2,1));
		refreshBar.addView(minText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(secLayout, new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space/2,1));
		refreshBar.addView(secText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(refreshBtn);
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(startBtn);
		refreshBar.addView(new TextView(m_context), new LinearLayout.LayoutParams(space,1));
		refreshBar.addView(stopBtn);
		
		refreshLayout.addView(refreshBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context,refreshLayout);
		
		
		//----------------------
		// add components to self
		//----------------------
		addView(refreshLayout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
		
		//----------------------
		// button act
		//----------------------
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nativeOnRefreshClose();
			}
		});
		
		// Stays hidden until setShow(true).
		setVisibility(View.INVISIBLE);
	}
	
	public void setShow(final boolean bShow){
		// The flag changes at once on the calling thread, while the visibility change is posted to
		// the UI thread.
		OZCRealtime.isRefreshShow = bShow;
		if (bShow){
			OZStorage.workUIThread(new Runnable(){
				@Override
				public void run() {
					setVisibility(View.VISIBLE);
					bringToFront();
					// If focus is refused, the field is only made focusable; the request is not
					// repeated.
					if(hour.requestFocus()==false)
						hour.setFocusable(true);
				}
			});
		} else {
			OZStorage.workUIThread(new Runnable(){
				@Override
				public void run() {
					setInvisible();
					closeKeyboard();
				}
			});
		}
		// The toolbar and tree view are updated on the calling thread, not inside the posted
		// runnable.
		AToolbarView.isShow = !bShow;
		setShowToolbar(!bShow);
		refreshTreeView();
	}
	
	final void setShowToolbar(boolean bShow){
		// Needs a non-null parent; every AToolbarView child of it is shown or hidden.
		ViewGroup parent = (ViewGroup)getParent();
		for (int i=0; i<parent.getChildCount(); i++){
			if (parent.getChildAt(i) instanceof AToolbarView){
				((AToolbarView)parent.getChildAt(i)).setShow(bShow);
			}
		}
	}
	
	final void refreshTreeView(){
		// The parent must be a MainFrameView or null; null skips the refresh.
		MainFrameView frameView = (MainFrameView)getParent();
		if (frameView == null) return;
		int n = frameView.getChildCount();
		for(int i = 0; i<n; i++){
			View v= frameView.getChildAt(i);
			if (v instanceof ATreeView) {
				((ATreeView)v).init();
				// Only the first ATreeView found is reinitialised.
				break;
			}
		}
	}
	
	public boolean isShow(){
		// Reports the shared flag, not this view's actual visibility.
		return OZCRealtime.isRefreshShow;
	}
	
	public void setComponentEnable(int componentID, boolean bEnable){
		// Unknown IDs are ignored.
		switch(componentID){
			case i_btnStart:
				startBtn.setEnabled(bEnable);
				break;
			case i_btnStop:
				stopBtn.setEnabled(bEnable);
				break;
			case i_btnRefresh:
				refreshBtn.setEnabled(bEnable);
				break;
		}
	}
	
	public boolean getComponentEnable(int componentID){
		switch(componentID){
		case i_btnStart:
			return startBtn.isEnabled();
		case i_btnStop:
			return stopBtn.isEnabled();
		case i_btnRefresh:
			return refreshBtn.isEnabled();
		}
		
		// Unknown IDs report disabled.
		return false;
	}
	
	public void setComponentText(int componentID, String text){
		switch(componentID){
		case i_strHour:
			hour.setText(text);
			break;
		case i_strMin:
			min.setText(text);
			break;
		case i_strSec:
			sec.setText(text);
			break;
		}
	}
	
	public String getComponentText(int componentID){
		String ret=null;
		switch(componentID){
		case i_strHour:
			ret = hour.getText().toString();
			break;
		case i_strMin:
			ret = min.getText().toString();
			break;
		case i_strSec:
			ret = sec.getText().toString();
			break;
		}
		
		// Anything that is not a valid integer falls back to "0"
		if(ret==null||"".equals(ret)) {
			ret="0"; 
		}else  {
			// The empty check runs before trimming, so " 12 " gives "12", while "  " trims to ""
			// and "abc" fails parsing; both give "0", as does an unknown ID.
			ret = ret.trim();
			try{
				Integer.parseInt(ret);
			}catch(Throwable t) {
				ret="0";
			}
		}
		return ret;
	}
	
	public void setBringToFront(){
		bringToFront();
	}
	public void setInvisible(){
		// Uses GONE, whereas init hides with INVISIBLE; either way the bar is hidden and the flag
		// is cleared.
		setVisibility(View.GONE);
		OZCRealtime.isRefreshShow = false;
		closeKeyboard();
	}
	
	public void closeKeyboard(){
		// Asks the input method to hide the soft keyboard for each field's window token.
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(hour.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(min.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(sec.getWindowToken(), 0);
	}

	/**
	 * Native handlers for the refresh, start, stop and close buttons.
	 */
	public native void nativeOnBtnRefresh();
	public native void nativeOnOK();
	public native void nativeOnStop();
	public native void nativeOnRefreshClose();
}
