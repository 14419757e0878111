/*
 * Shows a radio-group input either as a single on/off toggle or as a dialog listing the choices.
 * On the dialog path, onClick asks native code for the group and builds a ListView through
 * ItemsAdapter. It wraps that list with cancel and confirm buttons, plus optional previous/next
 * buttons. Taps go through toggle and checkRadioButton, which keep the pending choice in
 * m_newSelectedIndex and sync the visible buttons with it. confirm reports that choice to native
 * code as the item's position before disabled entries were dropped. Every dismissal clears the
 * dialog, the list and the group data, so each opening rebuilds them.
 */
package oz.client.shape.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import oz.main.OZPageView;
import oz.main.OZStorage;

public class ICRadioWnd extends OZInputComponent
{
	/**
	 * RadioGroup과 RadioButton을 이용하여 구성되는 Dialog
	 * RadioButton : State - Checked
	 * RadioButton : State - UnChecked
	 * RadioGroup Dialog 화면은 아래와 같음
	 * Title : 
	 * 		Dialog Title
	 * ContentView :
	 * 		"TEST1" - RadioButton - Checked / UnChecked
	 * 		"TEST2" - RadioButton - Checked / UnChecked
	 * 					....
	 * 	
	 */	
	int				m_selectedIndex, m_newSelectedIndex;
	/**
	 * When true, tapping the selected row again clears it and Delete clears the pending choice;
	 * when false a row can only be checked.
	 */
	boolean			m_isUnCheckable;
	
	/**
	 * Rows shown in the dialog: only enabled entries, in their original order. A row's position
	 * here is the id its views carry. The array is dropped on dismiss.
	 */
	RadioGroupData[] m_groupData;
	
	/**
	 * Values for m_dialogType. DIALOG opens the list on an e-form click; DIALOG_AT_PREV_NEXT opens
	 * it only while isStatus(2) holds. Any other value falls through to the plain toggle.
	 */
	final int DIALOG = 1;
	final int DIALOG_AT_PREV_NEXT = 2;
	int m_dialogType;

	/**
	 * Check state for the toggle path of onClick; it is flipped on each such click and sent
	 * through nativeOnCheck.
	 */
	boolean m_isChecked;
	/**
	 * Set by isCheckedRadioButton when any button it visits is checked; only confirm resets it to
	 * false.
	 */
	boolean isChecked;

	/**
	 * Non-null while the dialog is up; onClick uses it to refuse a second opening, and the dismiss
	 * listener clears it.
	 */
	Dialog mPopupDlg;
	/**
	 * List inside the open dialog, kept so the Delete key can re-sync its buttons.
	 */
	ListView lv;

	public ICRadioWnd(Context context)
	{
		super(context);
		this.bringToFront();
		m_inputControlType = 4;
	}
	
	/**
	 * Method Desc:현재의 RadioButton을 Checked상태로 변경함
	 */
	protected void setCheck(boolean isChecked) 
	{
		// Only records the flag; unlike the toggle in onClick, nothing is sent to native code
		// here.
		m_isChecked = isChecked;
	}

	public native void nativeOnCheck(boolean b);
	@Override
	public native void nativeOnFocus(boolean b);
	protected native void nativeOnSelchange(int sel);
	
	public void onClick(OZPageView pageView) 
	{
		if(m_isEnabled == false) 
			return;
		
		if (m_isEform 
				&& (m_dialogType == DIALOG
						|| ((m_dialogType == DIALOG_AT_PREV_NEXT) && isStatus(2))))
		{
			// A dialog already open, or one that may not open now, stops here. If another
			// component holds the dialog, this component's input state is closed.
			if(mPopupDlg != null || ableOpenInputComponentDialog() == false)
			{
				if(isInputRender == true && ableOpenInputComponentDialog() == false && getOpenDialogComponent() != this)
					onCloseInputComponent(false);
				return;
			}
			openInputComponentDialog(this);
			nativeOnFocus(true);

			if(isStatus(new int[]{64, 32}))
			{
				// 입력할 수 없는 상태이면 Focus를 해제하고 Dialog를 닫음
				nativeOnFocus(false);
				closeInputComponentDialog();
				return;
			}
			
			// The adapter below is built from m_groupData straight after this call;
			// setRadioGroupTextData is the shown method that fills it.
			nativeGetRadioGroupData();
			
			//**************************************************************
				lv = new ListView(getContext());
				ItemsAdapter adapter = new ItemsAdapter(getContext(), m_groupData);
				lv.setAdapter(adapter);
				lv.setBackgroundColor(Color.WHITE);
				lv.setScrollingCacheEnabled(false);

				//하단 TextView 선구분자 설정
				lv.setDivider(new ColorDrawable(Color.GRAY));
				lv.setDividerHeight(1);
			//**************************************************************
			OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
			builder.setUseCustomView(true);			
			
			builder.setTitle(m_tooltipText);
			// Minimum dialog width of 550 dp, converted to pixels for this device.
			builder.setMinWidth(OZStorage.DpToPx(getContext(),550f, true, true, true));
			builder.addView(lv, 12000);
			// Cancel dismisses without confirm, so the pending choice is dropped; the dismiss
			// listener still runs.
			builder.addButton(getCancelButton(), 11230 , new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endIgnoreScrollEvent();
					mPopupDlg.dismiss();
				}
			});
			builder.addButton(getConfirmButton(), 11230 , new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm();
					endIgnoreScrollEvent();
					mPopupDlg.dismiss();
				}
			});

			if (m_prevNextBtn) {
				nativeFindPrevNextComponent();
				if (isShowPrevNextBtn()) {
					builder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11210, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing clickable on the first tap stops a fast second tap from
							// confirming and moving twice.
							if (isShowPrevBtn() && v.isClickable()) {
								v.setClickable(false);
								confirm();
								showPrevNextComp(m_prevCompId, true);
								mPopupDlg.dismiss();
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isShowNextBtn() && v.isClickable()) {
								v.setClickable(false);
								confirm();
								showPrevNextComp(m_nextCompId, false);
								mPopupDlg.dismiss();
							}
						}
					});
				}
			}

			mPopupDlg = builder.create();
			// Runs for every way the dialog closes and resets per-opening state, so the next click
			// loads the group again.
			mPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					UpdateValue();
					nativeOnFocus(false);
					mPopupDlg = null;
					m_groupData = null;
					lv = null;
					closeInputComponentDialog();
				}
			});
			mPopupDlg.show();
			//////////////////////////// DialogSize 조정 ///////////////////////////////////
			onDialogChangeOrientation(mPopupDlg);
		}
		else 
		{
			//열려 있는 Dialog가 있으면 먼저 닫는다.
			if(getOpenDialogComponent() != null)
				getOpenDialogComponent().closeInputComponentDialog();
			// Toggle path: flips the flag, reports it, and redraws the page.
			m_isChecked = !m_isChecked;
			nativeOnCheck(m_isChecked);
			onCloseInputComponent(true);
			pageView.invalidate();
		}
	}
	
	/**
	 * Method Desc:RadioGroup에 포함된 RadioButton을 구하여 RadioGroupData에 저장
	 */		
	protected native void nativeGetRadioGroupData();

	/**
	 * Method Desc:RadioGroup의 Dialog Type을 설정함
	 */
	public void setRadioButtonType(int buttonType)
	{
		m_dialogType = buttonType;
	}

    
    public void setRadioGroupTextData(String[] value, boolean[] value_origin, boolean[] enable, int selectedIndex, boolean bUnCheckable)
    {
    	ArrayList<RadioGroupData> arrList = new ArrayList<RadioGroupData>();
    	// Stays -1 when the selected entry is disabled or out of range. Example: value {A,B,C},
    	// enable {true,false,true}, selectedIndex 2 gives rows [A(0), C(2)] and a translated index
    	// of 1.
    	int selectedIndex_translated = -1;
    	for(int i = 0; i < value.length; i++)
    	{
    		if(!enable[i])
    			continue;
    		// value_origin[i] becomes the row's enable flag, which the adapter uses to grey out
    		// and block the row. enable and value_origin must be at least as long as value.
    		RadioGroupData data = new RadioGroupData(value[i], value_origin[i], i);
    		arrList.add(data);
    		if(i == selectedIndex)
    			selectedIndex_translated = arrList.size() - 1;
    	}
    	m_groupData = new RadioGroupData[arrList.size()];
    	arrList.toArray(m_groupData);
    	// The loaded and pending choices start equal; confirm compares them when unchecking is
    	// allowed.
    	m_selectedIndex = selectedIndex_translated;
    	m_newSelectedIndex = selectedIndex_translated;
    	m_isUnCheckable = bUnCheckable;
    }
    
    /**
     * Method Desc:RadioButton이 Checked된 상태면 Unchecked로 변경하고,
     * Unchecked된 상태면 Checked로 변경함(Type : RadioButton)
     * 만약Check 상태인 RadioButton이 있는경우 Unchhecked상태로 변경함
     */	    
    public void toggle(View v)
    {
    	// When unchecking is not allowed, the tapped button is checked at once; otherwise
    	// checkRadioButton decides the flip.
    	if(v instanceof RadioButton)
    	{
    		RadioButton rb= (RadioButton)v;
    		if(m_isUnCheckable == false)
    			rb.setChecked(true);
    	}
    	// Row views carry their adapter position as id, so this is an index into m_groupData.
    	m_newSelectedIndex = v.getId();
    	
    	// The tapped view sits in a row LinearLayout whose parent is the ListView.
    	ViewParent parent = v.getParent().getParent();
    	if(parent instanceof ListView )
    	{
    		ListView lv = (ListView)parent;
    		checkRadioButton(lv);
    	}
    }
    
    /**
     * Method Desc:Com에 Push된 RadioButton이 있을경우 Checked상태로 변경시키고,
     * Checked상태인 RadioButton이 있을경우 Unchecked상태로 변경함(Type : RadioButton)
     */
    public void checkRadioButton(ViewGroup radiogroup) 
    {
    	// Walks only the rows currently attached to the list; rows scrolled off are rebuilt by
    	// getView from m_newSelectedIndex, so both agree.
    	int count = radiogroup.getChildCount();
		for(int i = 0; i < count; i++) 
		{
			View v = radiogroup.getChildAt(i);
			// RadioButton is itself a TextView, so it must be tested first or buttons would take
			// the label branch.
			if(v instanceof RadioButton){
				RadioButton rb = (RadioButton)v;
				if(rb.isChecked() == true 
					&& m_newSelectedIndex != rb.getId())
					rb.setChecked(false);				
			} else if( v instanceof TextView ){
				// A label finds the row button with the same id and applies the choice. Unselected
				// rows are cleared; the selected row is checked, or flipped when unchecking is
				// allowed, and flipping it off leaves no pending choice.
				TextView tv =(TextView)v;
				for(int j = 0; j < count; j++)
				{
					View v2 =radiogroup.getChildAt(j);
					if(v2 instanceof RadioButton)
					{
						RadioButton rb = (RadioButton)v2;
						if(tv.getId() == rb.getId())
						{
							if(m_newSelectedIndex != rb.getId())
							{
								if(rb.isChecked() == true)
									rb.setChecked(false);
							}
							else
							{
								if(m_isUnCheckable == true)
								{
									if(rb.isChecked() == true) {
										rb.setChecked(false);
										m_newSelectedIndex = -1;
									}
									else
										rb.setChecked(true);	
								}
								else
									rb.setChecked(true);
							}
						}
					}
				}
			}	
			else
			{
				// Any other child is treated as a container, such as a row LinearLayout, and
				// searched recursively.
				ViewGroup viewgroup = (ViewGroup)v;
				checkRadioButton(viewgroup);
			}
		}
	}
    
    /**
     * Method Desc:Com에 Push된 RadioButton이 있을경우 isChekced =true상태로 변경함
     */
    public boolean isCheckedRadioButton(ViewGroup radiogroup)
    {
		// Result is the shared isChecked field, which this method sets but never clears.
		int count = radiogroup.getChildCount(); 
		
		for(int i = 0; i < count; i++)
		{  
			View v = radiogroup.getChildAt(i); 
			if(v instanceof RadioButton)
			{  
				RadioButton rb = (RadioButton)v;
				if(rb.isChecked() == true)
				{
					isChecked = true;				
				}
			}
			else if(v instanceof ViewGroup)
			{
				ViewGroup viewgroup = (ViewGroup)v;
				// The recursive return value can be ignored because any match is already recorded
				// in isChecked.
				isCheckedRadioButton(viewgroup);
			}
		}
		return isChecked;
	} 

	@Override
	protected void closeInputComponentDialog()
	{
		if(mPopupDlg != null)
		{
			mPopupDlg.dismiss();
			// Clearing the reference after dismiss sends a repeat call straight to the superclass.
			mPopupDlg = null;
		}
		super.closeInputComponentDialog();
	}


	final void confirm() {
		// With unchecking allowed and no pending choice (the last tap unchecked it, or Delete
		// cleared it), the choice falls back to the one loaded when the dialog opened. An update
		// is flagged if that differs.
		if(m_isUnCheckable && m_newSelectedIndex < 0)
		{
			if(m_newSelectedIndex != m_selectedIndex)
				isUpdateValue = true;
			m_newSelectedIndex = m_selectedIndex;
		}

		// nativeOnSelchange receives the row's original position. Example: rows [A(0), C(2)] with
		// pending choice 1 send 2. With no choice left, nothing is sent.
		isChecked = false;
		if(m_newSelectedIndex >= 0)
		{
			nativeOnSelchange(m_groupData[m_newSelectedIndex].getIndex());
			onCloseInputComponent(true);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		//Dialog Size Change
		if(mPopupDlg != null && mPopupDlg.isShowing())
		{
			// Only a real orientation change triggers resizing the open dialog.
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				onDialogChangeOrientation(mPopupDlg);
		}
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void Open()
	{
		super.Open();
		// With the soft keyboard up, it is removed first and scroll events are ignored. The dialog
		// opens 200 ms later, so the layout has time to settle.
		if(isOpenKeyboard())
		{
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					endIgnoreScrollEvent();
					onClick(getPageView());
				}
			}, 200);
		}
		else
			onClick(getPageView());
	}
	
	@Override
	protected boolean OnTabKeyPress(KeyEvent event) {
		// Shift+Tab commits and moves to the previous component; Tab moves to the next.
		boolean bshift = event.isShiftPressed();
		confirm();
		showPrevNextComp((bshift) ? m_prevCompId : m_nextCompId, bshift);
		mPopupDlg.dismiss();
		
		return true;
	}
	
	@Override
	protected boolean OnEnterKeyPress(KeyEvent event) {
		// Enter commits like the confirm button; Esc below closes without committing.
		confirm();
		endIgnoreScrollEvent();
		mPopupDlg.dismiss();
		
		return true;
	}
	@Override
	protected boolean OnESCKeyPress(KeyEvent event) {
		endIgnoreScrollEvent();
		mPopupDlg.dismiss();
		
		return true;
	}
	
	@Override
	protected boolean OnDelKeyPress(KeyEvent event) {
		if (m_isUnCheckable) {
			// Clears the pending choice and unchecks every visible button; confirm then falls back
			// to the loaded choice.
			m_newSelectedIndex = -1;
			checkRadioButton(lv);
			return true;
		}

		// Not consumed when unchecking is not allowed, so the key passes on.
		return false;
	}

	// custom adapters for populating the Dialog
	class ItemsAdapter extends BaseAdapter {
		RadioGroupData[] items;
		/**
		 * Background saved from a label, used to undo the press highlight; each getView call
		 * overwrites it.
		 */
		Drawable rowBackground;

		public ItemsAdapter(Context c, RadioGroupData[] items) {
			this.items = items;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is not reused, so row state comes
			// only from items and m_newSelectedIndex.
			LinearLayout linearLayout = new LinearLayout(ICRadioWnd.this.getContext());
			linearLayout.setPadding(OZStorage.padding_10, 0,
					OZStorage.padding_10, 0);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView label = new TextView(ICRadioWnd.this.getContext());
			label.setText(items[position].getText());
			// Label and button share the position as id, which is how checkRadioButton pairs them.
			label.setId(position);
			label.setSingleLine(true);
			label.setEllipsize(TextUtils.TruncateAt.END);
			label.setGravity(Gravity.CENTER_VERTICAL);
			// Weights 9.9 and 0.1 give the label almost all of the row width.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,
					9.9f);
			linearLayout.addView(label, textParams);

			RadioButton chkBtn = new RadioButton(ICRadioWnd.this.getContext());
			chkBtn.setEnabled(items[position].isEnable());
			chkBtn.setClickable(items[position].isEnable());
			chkBtn.setId(position);

			if (items[position].isEnable()) {
				label.setTextColor(Color.BLACK);	// Label TextColor Black
				label.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Highlights the row on press and restores it on release or cancel.
						// Returning true consumes the touch, so the button never toggles itself
						// and only toggle changes its state.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							((ViewGroup) v.getParent()).setBackgroundColor(0xFFF5D050);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							toggle(v);
							((ViewGroup) v.getParent())
									.setBackgroundDrawable(rowBackground);
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							// The restore is posted back to the UI thread, which requires the
							// context to be an Activity.
							new Thread(new Runnable() {
								public void run() {
									((Activity) ICRadioWnd.this.getContext())
											.runOnUiThread(new Runnable() {
												public void run() {
													((ViewGroup) v.getParent())
															.setBackgroundDrawable(rowBackground);
												}
											});
								}
							}).start();
						}

						return true;
					}
				});
				chkBtn.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							((ViewGroup) v.getParent())
									.setBackgroundColor(0xFFF5D050);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							toggle(v);
							((ViewGroup) v.getParent())
									.setBackgroundDrawable(rowBackground);
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							new Thread(new Runnable() {
								public void run() {
									((Activity) ICRadioWnd.this.getContext())
											.runOnUiThread(new Runnable() {
												public void run() {
													((ViewGroup) v.getParent())
															.setBackgroundDrawable(rowBackground);
												}
											});
								}
							}).start();
						}

						return true;
					}
				});
			} else {
				label.setTextColor(Color.LTGRAY);
				label.setOnTouchListener(null);
				chkBtn.setOnTouchListener(null);
			}
			LinearLayout.LayoutParams chkParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					0.1f);
			linearLayout.addView(chkBtn, chkParams);

			rowBackground = label.getBackground();

			// Checked state follows the pending choice, so rebuilt rows keep taps not yet
			// confirmed.
			if (position == m_newSelectedIndex) {
				chkBtn.setChecked(true);
			} else {
				chkBtn.setChecked(false);
			}

			return linearLayout;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	class RadioGroupData 
	{
		private String 	m_text;
		private boolean isenable;
		/**
		 * Position in the full list passed to setRadioGroupTextData, before disabled entries were
		 * removed.
		 */
		private int  	real_index;
		
		public RadioGroupData(String text, boolean isEnable, int real_index)
		{
			this.m_text = text;
			this.isenable = isEnable;
			this.real_index = real_index;
		}
		
		public String  getText()
		{
			return m_text;
		}
		
		public boolean isEnable()
		{
			return isenable;
		}
		
		public int getIndex()
		{
			return real_index;
		}
	}

}
