/*
 * Builds a horizontally scrolling toolbar of image buttons for the viewer and hands each button
 * press to native code through nativeOnEvent. inits fills the main row with a fixed set of
 * buttons, while addButton and setButton add or swap single buttons and keep hash, llayoutHash and
 * m_imageButtons in step. isBtnEnable greys buttons out and mirrors the navigation buttons to the
 * navigator toolbar. Showing and hiding run on the UI thread through setShow, and a fade-out
 * animation decides when it ends, from the autohide preference, whether the toolbar stays visible.
 * Clicks and touches reach native code only while isShow reports the toolbar as shown.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Hashtable;
import java.util.Vector;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.viewer.ui.dlg.OZCRealtime;

public class AToolbarView extends HorizontalScrollView{
 
 public int m_isVisible;
 public LinearLayout llayout_comment_parameter;
 AlphaAnimation fadeOut = null;   
 /**
  * Starts at 40 and is replaced in the constructor by the size derived from the first button
  * image; if loading that image throws, 40 stays.
  */
 int TOOLBAR_ICON_HEIGHT = 40;
 /**
  * Icon height plus the bottom padding, recomputed by resizeLayerBottom.
  */
 int toolbarHeight=TOOLBAR_ICON_HEIGHT;
    
 /**
  * Fade length in milliseconds used when the animation is first built.
  */
 int animation_interval=5000;
 public boolean m_autoHide;
 /**
  * Maps a button index to its AToolbarButton for both rows, so it is the duplicate check for
  * addButton and the lookup for isBtnEnable.
  */
 Hashtable hash;
 /**
  * Maps a button index to its child position inside llayout; buttons placed in llayoutETC are
  * never entered here.
  */
 Hashtable llayoutHash;
 boolean m_isAll = true;
 public static boolean isShow=true;
 
 public static final int   PREVIOUSMOST=14;
	public static final int   PREVIOUS=15;
	public static final int   SINGLEPAGECONTINUOUS_FITTOWIDTH=48;
	public static final int   SINGLEPAGE_FITTOFRAME=49;
	public static final int   NEXT=16;
	public static final int   NEXTMOST=17;
	MainFrameView m_mfView;
	// The fade listener reads this toolbar's focus and visibility through mfToolbar.
	AToolbarView mfToolbar = this;
	/**
	 * Checked by the fade listener: while true, the end of the fade neither hides nor shows the
	 * toolbar.
	 */
	public boolean m_isFocused = false;
	LinearLayout llayout,llayoutETC;
 public AToolbarView(Context context, MainFrameView mfView) {
	super(context);
	m_context = context;
	this.setId(4002);
	m_mfView = mfView;
	hash = new Hashtable();
	llayoutHash = new Hashtable();
	
		this.setBackgroundColor(Color.TRANSPARENT);
	try{
		// Field initializers, including m_srcimageButtons declared further down, run before this
		// body, so index 0 is already filled here.
		TOOLBAR_ICON_HEIGHT  = OZStorage.getButtonSizeWithScreen(OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[0]))));
	}catch(Exception e){
	}	
	// A view under construction has no parent yet, so this call only sets the height, layout
	// params and padding and returns before the tree view step.
	resizeLayerBottom(this.getPaddingBottom());

	this.setHorizontalScrollBarEnabled(false);
	
    setOverScrollMode(OVER_SCROLL_NEVER);
	
	// The outer row holds three rows in order: the comment/parameter row, the main button row
	// llayout (id 2001) and the trailing row llayoutETC (id 2002).
	LinearLayout layout= new LinearLayout(m_context);
	layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	this.addView(layout);

	llayout_comment_parameter = new LinearLayout(context);
	llayout_comment_parameter.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	layout.addView(llayout_comment_parameter);
	
	llayout = new LinearLayout(context);
	llayout.setId(2001);
	llayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	layout.addView(llayout);
	
	llayoutETC = new LinearLayout(context);
	llayoutETC.setId(2002);
	llayoutETC.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	layout.addView(llayoutETC);
	
	
	
	m_imageButtons = new Vector<Integer>();
	
	// Fades from fully opaque to transparent, and fillAfter keeps the final transparent state once
	// it ends.
	fadeOut = new AlphaAnimation(1.0f, 0.0f);
	fadeOut.setDuration(animation_interval);
	fadeOut.setFillAfter(true);
    fadeOut.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				// With the autohide preference on, the end of the fade hides the toolbar; with it
				// off, it shows it again. Either way nothing happens while the toolbar has focus.
				if(Pref.getBool(m_context, "autohide", false)){
					 if(!mfToolbar.m_isFocused)mfToolbar.setShow(false);
			 		}	else{
			 		if(!mfToolbar.m_isFocused)mfToolbar.setShow(true);
			 	}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}});
		
 this.setAnimation(fadeOut);

 }
 
 Context m_context;
 /**
  * Button indices map straight to positions in this array, and bt48 is listed twice. So below
  * position 48 the file number is the position plus one (index 3 loads bt04), and from 48 on it is
  * the position itself: index 48 loads bt48, index 49 loads bt49.
  */
 String[] m_srcimageButtons={
	 "resource/bt01@2x.png" ,
	 "resource/bt02@2x.png" ,
	 "resource/bt03@2x.png" ,
      "resource/bt04@2x.png" ,
      "resource/bt05@2x.png" ,
      "resource/bt06@2x.png" ,
      "resource/bt07@2x.png" ,
      "resource/bt08@2x.png" ,
      
      "resource/bt09@2x.png" ,
      "resource/bt10@2x.png" ,
      "resource/bt11@2x.png" ,
      "resource/bt12@2x.png" ,
      "resource/bt13@2x.png" ,
      "resource/bt14@2x.png" ,
      "resource/bt15@2x.png" ,
      "resource/bt16@2x.png" ,
      
      "resource/bt17@2x.png" ,
      "resource/bt18@2x.png" ,
      "resource/bt19@2x.png" ,
      "resource/bt20@2x.png" ,
      "resource/bt21@2x.png" ,
      
      "resource/bt22@2x.png" ,
      "resource/bt23@2x.png" ,
      "resource/bt24@2x.png" ,
      "resource/bt25@2x.png" ,
      "resource/bt26@2x.png" ,
  
      "resource/bt27@2x.png" ,
      "resource/bt28@2x.png" ,
      "resource/bt29@2x.png" ,
      "resource/bt30@2x.png" ,
      "resource/bt31@2x.png" ,
    
      
      "resource/bt32@2x.png" ,
      "resource/bt33@2x.png" ,
      "resource/bt34@2x.png" ,
      "resource/bt35@2x.png" ,
      "resource/bt36@2x.png" ,
 
      "resource/bt37@2x.png" ,
      "resource/bt38@2x.png" ,
      "resource/bt39@2x.png" ,
      "resource/bt40@2x.png" ,
      "resource/bt41@2x.png" ,
    
      
      
      "resource/bt42@2x.png" ,
      "resource/bt43@2x.png" ,
      "resource/bt44@2x.png" , 
      "resource/bt45@2x.png" ,
      "resource/bt46@2x.png" ,
     
      "resource/bt47@2x.png" ,
      
      "resource/bt48@2x.png" ,
      "resource/bt48@2x.png" ,
      "resource/bt49@2x.png" ,
      "resource/bt50@2x.png" ,
     
      "resource/bt51@2x.png" ,
      "resource/bt52@2x.png" ,
      "resource/bt53@2x.png" ,
      "resource/bt54@2x.png" ,
      
    };
 
 Vector<Integer> m_imageButtons = null;
String text ="";
 /**
  * Brings the toolbar in front of its siblings and requests a redraw from any thread through
  * postInvalidate.
  */
 public void setText(String text){
	 this.bringToFront();
	 this.text = text;
	 postInvalidate();
	 
 }

 
 /**
  * Showing saves the current autohide flag into m_oldAutohide, turns autohide off and resets the
  * fade to 5000 ms. Hiding only sets GONE.
  */
 public void setShow(final boolean isShow){
	 OZStorage.workUIThread(new Runnable(){
		@Override
		public void run() {
	     if(isShow){
	    	m_oldAutohide = m_autoHide;
	    	m_autoHide=false;
	    	setAnimationTime(5000);
	    	try{
	   	 	bringToFront();
	    	}catch(Exception e){}
	    	
	 		AToolbarView.this.setVisibility(VISIBLE);
		}else {
			AToolbarView.this.setVisibility(GONE); 
			}
		}
	 });
	 
	 }
 
 /**
  * Unlike setShow(boolean), showing here leaves m_autoHide and m_oldAutohide untouched.
  */
 public void setShow(int type,final boolean isShow){
	 OZStorage.workUIThread(new Runnable(){
			
		@Override
		public void run() {
		if(isShow){
			bringToFront();
			setVisibility(VISIBLE);
			
			setAnimationTime(5000);	 
			
		}else{
			
			AToolbarView.this.setVisibility(GONE); 
			}
		
		
		}  }); 
 }
 boolean isFirst =true;
 /**
  * The first call answers from m_autoHide alone. Later calls with autohide on count the toolbar as
  * shown until the fade has ended; with it off, they go by visibility.
  */
 public boolean isShow(){ 
	 if(isFirst){
		isFirst = false;
		if(m_autoHide)return false;
		else return true;
	}else{
		if(m_autoHide)return !fadeOut.hasEnded();
		else return this.getVisibility() == VISIBLE;
	}
 }

 public boolean isShowTopToolbar(){
	
		// True when any one of the parameter, refresh or search panels reports itself as showing
		// through its static flag.
		if(AParameterToolbar.isParameterShow || 
				OZCRealtime.isRefreshShow ||
				ASearchView.isSearchShow){
		return true;
	}else{
		return false;
	}
}

boolean m_oldAutohide = true;
 public void setAutoHide(boolean autoHide){
	 m_autoHide=autoHide;
 }

 /**
  * animationStart overwrites this duration, with 2000 when showTime is 5000.
  */
 public void setAnimationTime(int time){
	 
	 fadeOut.setDuration(time); 
	 
 }
 
 /**
  * The three collections are replaced on the calling thread, so later addButton calls start with
  * an empty duplicate check. Buttons are then added on the UI thread in the order listed, which is
  * their left-to-right order: PREVIOUSMOST goes to position 0 of llayout.
  */
 public void inits(boolean isAll){
	    m_isAll = isAll;
		
		 m_imageButtons = new Vector<Integer>();
		 hash = new Hashtable();
		 llayoutHash = new Hashtable();

	    OZStorage.workUIThread(new Runnable() {
	      public void run(){

	    	  if(m_isAll){
		   
		 addButton(PREVIOUSMOST,AViewConstant.EV_COMMAND_PREVMOST);
			 addButton(PREVIOUS,AViewConstant.EV_COMMAND_PREV);
			 addButton(SINGLEPAGE_FITTOFRAME,AViewConstant.EV_COMMAND_SINGLEPAGE_FITTOFRAME);
			 addButton(SINGLEPAGECONTINUOUS_FITTOWIDTH,AViewConstant.EV_COMMAND_SINGLEPAGECONTINUOUS_FITTOWIDTH);
			 addButton(NEXT,AViewConstant.EV_COMMAND_NEXT);
			 addButton(NEXTMOST,AViewConstant.EV_COMMAND_NEXTMOST);
		 
		addButton(23,AViewConstant.EV_COMMAND_ROTATION);
		addButton(1,AViewConstant.EV_COMMAND_DEFAULT_ACTION_MODE);
        addButton(6,AViewConstant.EV_COMMAND_EDITMODE_PEN);
        addButton(2,AViewConstant.EV_COMMAND_NAGIGATOR);
        addButton(4,AViewConstant.EV_COMMAND_GARDENVIEW); 
        addButton(10,AViewConstant.EV_COMMAND_TREEVIEW);
        
		addButton(3,AViewConstant.EV_COMMAND_CONTENTSVIEW);
		addButton(19,AViewConstant.EV_COMMAND_SEARCHVIEW);
        addButton(25,AViewConstant.EV_COMMAND_SPEAK);
        
        addButton(26,AViewConstant.EV_COMMAND_TRANSLATION);
        addButton(27,AViewConstant.EV_COMMAND_DICTIONARY);
	    
		addButton(24,AViewConstant.EV_COMMAND_ZOOMOUT);
        addButton(5,AViewConstant.EV_COMMAND_ZOOMIN);
	      }

	      // The toolbar ends hidden after inits, whether or not buttons were added.
	      setShow(false);
	      
	      nativeSetEditTextPrevNextLayoutBringToFront();  
	     
	      }
	 
		 });
		 
	 }

 /**
  * Removes the buttons from both rows and drops the lookup tables. The outer row and the
  * comment/parameter row are kept.
  */
 public void dispose(){
	  	if (llayout != null){
		 	if (llayout.getChildCount() > 0) {
		 		llayout.removeAllViews();
		 	}
		 llayout = null;
	  	}
	  	
	  	if (llayoutETC != null){
		 	if (llayoutETC.getChildCount() > 0) {
		 		llayoutETC.removeAllViews();
		 	}
		 llayoutETC = null;
	  	}
	 	
		if( hash != null ) {
			hash.clear();
			hash = null;
		}		
		
		if( llayoutHash != null ) {
			llayoutHash.clear();
			llayoutHash = null;
		}		
		
		m_imageButtons.removeAllElements();
		m_imageButtons = null;
		
	}

 public void addButton(final int index,final int command_id){
	// A repeated index is ignored. The check sees only buttons whose UI runnable has already put
	// them into hash.
	if( hash.get(index)  != null ) return;
		
		OZStorage.workUIThread(new Runnable() {
	      public void run(){
	
		AToolbarButton button = new AToolbarButton(getContext(),index,command_id);
		
		
		// Padding scales with screen density: at 2.0 the sides get 10 px and top and bottom get 20
		// px.
		int padding = (int)(5 * OZStorage.m_scaledDensity);
		
		 try{
			    button.setImageDrawable(OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[index]))));
				button.setPadding(padding, padding*2, padding, padding*2);
		 }catch(Throwable e){
			 Log.e("OZViewer", "addButton error="+e.getMessage());
			 }
		 
		
		 
				
		button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The click reaches native code only while the toolbar counts as shown, with the
				// button's own index and command id.
				if (isShow()){
					AToolbarButton btn = (AToolbarButton)v;
					nativeOnEvent(btn.m_index, btn.m_command_id);
				}
			}
			
		});
		

		
		// button 50 goes into the trailing layout with a wider right padding
		if(index == 50)
		{
			
			button.setPadding(padding, padding*2, padding*2, padding*2);
			// Because this button stays out of m_imageButtons and llayoutHash, setButton cannot
			// replace it.
			llayoutETC.addView(button);
		}
		else
		{
			// Only buttons in llayout are recorded, even when their image failed to load, so
			// positions stay in step with its views: the third button added goes to position 2.
			// llayoutHash stores that same position so setButton can replace the view in place.
			m_imageButtons.add(index);
			llayout.addView(button, m_imageButtons.size()-1);
			llayoutHash.put(index, m_imageButtons.size()-1);
		}
		
		hash.put(index, button);
	
	      }}	   );
		

	}
 /**
  * Swaps the button recorded for beforebutton with a new one at the same llayout position and
  * moves both map entries to the new index. If beforebutton is not in llayout, nothing on screen
  * or in the maps changes. Unlike addButton, this runs on the calling thread.
  */
 public void setButton(int beforebutton,int index,int command_id){
	 AToolbarButton btn = new AToolbarButton(m_context,index,command_id);
		try{
		    btn.setImageDrawable(OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[index]))));
			}catch(Throwable e){

				Log.e("OZViewer", "setButton error="+e.getMessage());
			
			}	
		
		// For example, if beforebutton 23 sits at position 6, the new view goes to position 6 and
		// llayoutHash maps the new index to 6.
		if(llayoutHash.containsKey(beforebutton)){
			int count = (Integer)llayoutHash.get(beforebutton);
			m_imageButtons.setElementAt(index, count);
			
			btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if (isShow()){
						AToolbarButton button = (AToolbarButton)v;
						nativeOnEvent(button.m_index, button.m_command_id);
					}
				}
			});
			 
			 llayout.removeViewAt(count);
			 llayout.addView(btn,count);
			 hash.remove(beforebutton);
			 hash.put(index, btn);
			 llayoutHash.remove(beforebutton);
			 llayoutHash.put(index, count);
		}
	
 }
 
 /**
  * Index 3 first gets its image refreshed. The method then enables or disables the button and sets
  * it fully opaque or at half alpha (128).
  */
 public void isBtnEnable(final int i,final boolean enable){ 
	 
	     final AToolbarButton  btn = (AToolbarButton) hash.get(i);
	     
	      if(btn != null){
	    	  
	    	  if( i == 3)
	      		try{
	            	 	Drawable dr=null;
	      				
	      			 // The parent is cast to MainFrameView; only the first ATreeView child found
	      			 // decides the image.
	      			 MainFrameView mfv =  (MainFrameView)this.getParent();
	      			if(mfv ==null)
	      				btn.setImageDrawable(OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[i]))));
	      			else {
	      				int find=0;  
	      				int count = mfv.getChildCount();
	  					for (int idx=0;idx<count; idx++){
	  						View view = mfv.getChildAt(idx);
	  						if  (view instanceof ATreeView){
	  							find=1;
	  							ATreeView tree=(ATreeView)view;
	  							 if(tree != null && tree.isVisible){
	  							  // visible tree in mode 1 shows the bt04 image
	  							  if(   tree.m_mode == 1)
	  								  dr = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/bt04@2x.png")));
	  							  else
	  				    		  dr = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[i])));
	  							 }else 
	  								dr = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[i])));
	  							
	  						btn.setImageDrawable(dr);
	  							break;
	  					  }
	  					}
	  					
	  					
	  					// With no tree view among the children, the default image for index 3 is
	  					// used.
	  					if(find==0)
	  						btn.setImageDrawable(OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(m_srcimageButtons[i]))));
	      			}
	  					
	      	    		 } catch (Throwable e) {
	      	    	    	 Log.e("OZViewer", "setButton error===="+e.getMessage());
	      	    		}
	      		
	      	   btn.setEnabled(enable);
	      	   
		       if(enable)  
            	  btn.setAlpha(255);
            else{
                 	btn.setAlpha(128);
            }
	      }
	     
	    
		// The six navigation indices are mirrored to the view with id 1001, even when this toolbar
		// has no such button.
		if (i == AToolbarView.PREVIOUSMOST||i == AToolbarView.PREVIOUS||i == AToolbarView.SINGLEPAGECONTINUOUS_FITTOWIDTH||i == AToolbarView.SINGLEPAGE_FITTOFRAME||i == AToolbarView.NEXT||i == AToolbarView.NEXTMOST ){
			View v =m_mfView.findViewById(1001);
			if( v != null ){
				ANavigatorToolbar  naviToolbar = (ANavigatorToolbar)v;
				naviToolbar.setBtnEnable(i, enable);
			}
		}	
 }

	/**
	 * Implemented in native code; the index and command id identify the pressed button, and -1, -1
	 * is sent for a touch on the toolbar itself.
	 */
	protected native void nativeOnEvent(int index,int commandId);
	protected native void nativeSetEditTextPrevNextLayoutBringToFront();
	public native void nativeThickValue(int mode, int thickness);
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// The superclass runs first so horizontal scrolling still works. The touch is then
		// consumed and reported to native code only while the toolbar counts as shown.
		super.onTouchEvent(event);
		
		if (isShow()){
			nativeOnEvent(-1,-1);
			return true;
		}
		else return false;
	}

	 /**
	  * A showTime of 5000 means 3000 ms fully visible and then a 2000 ms fade, 5000 ms in all. Any
	  * other value fades over the whole time at once. The listener's end handler then decides the
	  * final visibility.
	  */
	 public void animationStart(int showTime){
		 
		 if(showTime ==5000){
			 fadeOut.setStartOffset(3000); 
			 fadeOut.setDuration(2000); 
	    }else{
	    	 fadeOut.setStartOffset(0); 
	    	 fadeOut.setDuration(showTime); 
	    }

		 this.setAnimation(fadeOut); 
		 fadeOut.startNow();
		setVisibility(INVISIBLE);
	 }
	
	 public void resizeLayerBottom(int bottom)
		{
		
		    // For example, an icon height of 40 and a bottom of 10 give a toolbarHeight of 50.
		    toolbarHeight=TOOLBAR_ICON_HEIGHT+bottom;
			setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP));
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
			MainFrameView mfv =  (MainFrameView)this.getParent();
			if(mfv ==null) return;
			int count = mfv.getChildCount();
			// Once attached to a MainFrameView, the first ATreeView child is re-initialised so it
			// can adjust to the new toolbar size.
			for (int i=0;i<count;i++){
				View view = mfv.getChildAt(i);
				if  (view instanceof ATreeView){
					
					ATreeView tree=(ATreeView)view;
					tree.init();
					break;
				}
			}

		}
 	}
