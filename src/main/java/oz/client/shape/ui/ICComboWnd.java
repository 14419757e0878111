/*
 * Wraps a Spinner as a combo input whose chosen index is reported to native code through
 * nativeOnSelchange. onComboTouch, reached directly or through Open, picks one of two modes. When
 * prev/next buttons, a tooltip or an allowed-empty option are set, it builds a dialog with a
 * radio-button ListView fed by ItemsAdapter; otherwise it opens the spinner's own dropdown after a
 * short delay. In dialog mode a tap or the Delete key only changes m_newSelectedIndex: confirm,
 * prev/next, Tab or Enter copy it into m_selectedIndex, and cancel or Esc restore it. Item text
 * arrives one string at a time and becomes the adapter at addComponentTextFlush.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.OZButton;

/*
 * Combo의 ShapeControl 기능 제공
 */

public class ICComboWnd extends OZInputComponent implements OnItemSelectedListener {
    /**
     * Id given to the empty (clear) button in the dialog, so OnDelKeyPress can find that button
     * again through mPopupDlg.findViewById.
     */
    private static final int ID_BTN_EMPTY = 3000001;

	Spinner spinner = null;
    /**
     * Strings gathered by addComponentText; null until the first add, and reset to null after each
     * flush.
     */
    ArrayList data = null;

	int m_width;
	int m_height;
	boolean m_isLeft;
	int m_gravity;
	int m_bgColor;
	int m_textColor;
	String m_text = "";
    /**
     * Committed index reported to native code; -1 stands for no selection when empty is allowed.
     */
    int m_selectedIndex;
    /**
     * Pending index while the dialog is open, set by toggle, the empty button and Delete; only the
     * commit paths copy it into m_selectedIndex.
     */
    int m_newSelectedIndex;
    /**
     * Item strings from the last flush, handed to ItemsAdapter when the dialog list is built.
     */
    String[] m_selectData;
    boolean m_isAllowedEmpty;
    /**
     * Non-null only while the dialog is showing; onComboTouch opens a new dialog only when it is
     * null, and the dismiss listener clears it.
     */
    Dialog mPopupDlg;
    ListView lv;
	/**
	 * Lets onItemSelected skip its first callback.
	 */
	boolean isFirst = true;
	boolean isRealDrawFirst = true;

    
	public ICComboWnd(Context context) {
		super(context);
        m_inputControlType = 3;
        setBackgroundColor(Color.TRANSPARENT);

		// The spinner starts non-clickable and ignores touches, so its dropdown opens only through
		// performClick in onComboTouch.
		spinner = new Spinner(context) {

			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// 99999 is the value that _setComponentBounds passes, making the spinner take
				// exactly the size stored in m_width and m_height instead of measuring its
				// content.
				if (widthMeasureSpec == 99999) {
					setMeasuredDimension(m_width, m_height);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
            
            //스피너 자체의 터치 처리는 하지 않는다
            public boolean onTouchEvent(MotionEvent event) {            
            	return false;
            }
		};
		spinner.setOnItemSelectedListener(this);
		spinner.setPadding(0, 0, 0, 0);	
		spinner.setClickable(false);
		data = null;
		addView(spinner);
	}

	protected void setComponentGravity(int gravity) {
		m_gravity = gravity;
	}

	@Override
	public void _setComponentBounds(final int left, final int top, final int right, final int bottom) {
		// Runs on the UI queue, where the spinner is sized, measured with that special spec and
		// laid out at the given box inside this view.
		post(new Runnable() {
			public void run() {
				m_width = right - left;
				m_height = bottom - top;
				spinner.setLayoutParams(new AbsoluteLayout.LayoutParams(m_width, m_height, left, top));
				spinner.measure(99999, 99999);
				spinner.layout(left, top, right, bottom);
				// If this view has not been laid out yet, it takes the full size of its parent so
				// that the spinner placed at left/top falls within its bounds.
				if(getWidth() == 0 && getParent() instanceof ViewGroup) {
					layout(0, 0, ((ViewGroup)getParent()).getWidth(), ((ViewGroup)getParent()).getHeight());
				}
			}
		});
	}

	protected void addComponentText(String text) {
        if(data == null)
            data = new ArrayList();
		data.add(text);
    }

	protected void addComponentTextFlush() {
        try {
            String[] strings;
            // With no strings added, the adapter still gets one empty item, so the spinner never
            // ends up without data.
            if(data == null) {
                strings = new String[1];
                strings[0] = "";
            } else
                strings = (String[])data.toArray(new String[0]);
            m_selectData = strings;
            // Clearing data makes the next addComponentText call start a new list instead of
            // appending to the flushed one.
            data = null;
            DataInfoAdapter ad = new DataInfoAdapter(spinner.getContext(), android.R.layout.simple_spinner_item, strings);
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The position is read before the adapter is replaced, so an existing selection
            // carries over to the new items.
            int sel = spinner.getSelectedItemPosition();

            spinner.setAdapter(ad);
            if(sel == AdapterView.INVALID_POSITION)
                spinner.setSelection(getCount() + 1);
            else
                spinner.setSelection(sel);
        }
        catch(Exception e) {
        }
    }

    public void nativeOnKillFocus()
    {
        // Closes the dialog only when this combo owns it, leaving another component's dialog
        // untouched.
        if(this == getOpenDialogComponent()){
            closeInputComponentDialog();
        }
    }

    public void onComboTouch(final OZPageView pageView) {
    	if (m_isEnabled) {
		// Opening needs no dialog of its own already up, permission from
		// ableOpenInputComponentDialog and a page view; another component's open dialog is closed
		// first.
		if (mPopupDlg == null && ableOpenInputComponentDialog() && pageView != null) {
            pageView.setOpenSpinnerComponent(null);

            if(getOpenDialogComponent() != null)
				getOpenDialogComponent().closeInputComponentDialog();

			nativeOnFocus(true);
			// If either status is set, the focus just taken is dropped again and nothing opens.
			if(isStatus(new int[]{64, 32})) {
                nativeOnFocus(false);
                closeInputComponentDialog();
                return;
			}

			// Dialog mode: these options need buttons or a title, which the plain spinner dropdown
			// does not provide.
			if(m_prevNextBtn || hasTooltip() || m_isAllowedEmpty) {
				openInputComponentDialog(this);

				lv = new ListView(getContext());
				ItemsAdapter adapter = new ItemsAdapter(this, getContext(), m_selectData);
				lv.setAdapter(adapter);

				lv.setBackgroundColor(Color.WHITE);
				lv.setScrollingCacheEnabled(false);
				lv.setDivider(new ColorDrawable(Color.GRAY));
				lv.setDividerHeight(1);

                OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
                builder.setUseCustomView(true);
                builder.setTitle(m_tooltipText);
                builder.setMinWidth(OZStorage.DpToPx(getContext(), 550.0f, true, true, true));
                builder.addView(lv, 12000);
                if (m_prevNextBtn || m_isAllowedEmpty) {
                    if (m_isAllowedEmpty) {
                        // The empty button starts enabled only when a value is committed; with
                        // m_selectedIndex at -1 there is nothing to clear.
                        if( m_selectedIndex != -1) {
                            setEnableInitBtn(true);
                        }
                        else {
                            setEnableInitBtn(false);
                        }
                        initBtn = getInitButton(!isEnableInitBtn());
                        initBtn.setId(ID_BTN_EMPTY);
                        // Clearing only unchecks the visible radio button and sets the pending
                        // index to -1; a commit path must still run. The button then disables
                        // itself until OnSelectListItem re-enables it.
                        builder.addButton(initBtn, 11230, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RadioButton btnRd = getCheckedRadioBtn(lv);
                                if(btnRd != null) {
                                    btnRd.setChecked(false);
                                }

                                m_newSelectedIndex = -1;
                                v.setClickable(false);
                                changeDrawable((OZButton) v, "resource/default_btn_empty_d@2x.png", m_isIconType);
                            }
                        });
                    }
                    nativeFindPrevNextComponent();
                    // Cancel copies the committed index back over the pending one before
                    // refreshing, so anything picked in the list is dropped.
                    builder.addButton(getCancelButton(), 11230, new OnClickListener() {
                        public void onClick(View view) {
                            m_newSelectedIndex = m_selectedIndex;
                            UpdateValue();
                            endIgnoreScrollEvent();
                            closeInputComponentDialog();
                        }
                    });
                    builder.addButton(getConfirmButton(), 11230, new OnClickListener() {
                        public void onClick(View v) {
                            // isUpdateValue is raised only when the choice really changed, before
                            // the new index is committed and sent to native code.
                            if (m_newSelectedIndex != m_selectedIndex)
                                isUpdateValue = true;
                            m_selectedIndex = m_newSelectedIndex;
                            nativeOnSelchange(m_newSelectedIndex);
                            UpdateValue();
                            endIgnoreScrollEvent();
                            closeInputComponentDialog();
                        }
                    });
                    if (m_prevNextBtn && isShowPrevNextBtn()) {
                        builder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11210, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(isShowPrevBtn() && v.isClickable()) {
                                    // Clickable is switched off first, so a second tap cannot
                                    // commit and move focus twice.
                                    v.setClickable(false);
                                    if (m_newSelectedIndex != m_selectedIndex)
                                        isUpdateValue = true;
                                    m_selectedIndex = m_newSelectedIndex;
                                    nativeOnSelchange(m_newSelectedIndex);
                                    UpdateValue();
                                    showPrevNextComp(m_prevCompId, true);
                                    closeInputComponentDialog();
                                }

                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(isShowNextBtn() && v.isClickable()) {
                                    v.setClickable(false);
                                    if (m_newSelectedIndex != m_selectedIndex)
                                        isUpdateValue = true;
                                    m_selectedIndex = m_newSelectedIndex;
                                    nativeOnSelchange(m_newSelectedIndex);
                                    UpdateValue();
                                    showPrevNextComp(m_nextCompId, false);
                                    closeInputComponentDialog();
                                }
                            }
                        });
                    }
                } else {
                    // With only a tooltip there are no buttons, so a row tap is what commits the
                    // choice (see OnSelectListItem).
                    builder.setUseCustomTitle(240);
                }

                mPopupDlg = builder.create();
                // Dismissal by any route clears the dialog and list references and drops focus,
                // letting the next onComboTouch open a fresh dialog.
                mPopupDlg.setOnDismissListener(new OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        mPopupDlg = null;
                        lv = null;

                        nativeOnFocus(false);
                        closeInputComponentDialog();
                    }
                });
                mPopupDlg.show();
                onDialogChangeOrientation(mPopupDlg);
			} else {
                // Spinner mode: the dropdown opens 150 ms later through performClick, which needs
                // the spinner to be clickable first. Nothing opens while the page is ignoring
                // scroll events.
                if(!pageView.isIgnoreScrollEvent()) {
                    postDelayed(new Runnable() {
                        public void run() {
                            isUpdateValue = true;
                            openInputComponentDialog(ICComboWnd.this);
                            spinner.setClickable(true);
                            spinner.performClick();
                        }
                    }, 150);
                    pageView.setOpenComponent(this);
                }
            }
		} else {
            // When no dialog may open and the open one belongs to another component, this combo
            // leaves its input state.
            if (isInputRender && !ableOpenInputComponentDialog() && getOpenDialogComponent() != this) {
                onCloseInputComponent(false);
            }
        }
    	}

        // Status is reset whenever no dialog is left showing, which includes spinner mode and the
        // disabled case.
        if(mPopupDlg == null)
            setStatus(0);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (spinner != null) {
			try	{
				// The first callback is skipped; later ones copy the chosen text and report the
				// position to native code.
				if (!isFirst) {
            
					m_text = spinner.getSelectedItem().toString();
					nativeOnSelchange(position);
					UpdateValue();
				} else {
					isFirst = false;
				}
			}
			catch(IndexOutOfBoundsException e) {
			}
		}
	}

	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
	}

    protected void setComponentSelectIndex(int index) {
    	// Both indexes are set, so a dialog opened later shows this row checked, and the spinner
    	// is moved to match.
    	m_selectedIndex = index;
        m_newSelectedIndex = index;
        spinner.setSelection(index);

    }

	public void removeFromParent() {
		super.removeFromParent();
        data = null;
	}

    protected int getCount() {
        return spinner.getCount();
    }

    protected void setComponentColor(int bgColor, int textColor) { //RGB -> BGR 형식.
        // Swaps the red and blue bytes and forces full alpha: for example, 0x112233 becomes
        // 0xFF332211. The results are stored, but the spinner itself is kept transparent.
        bgColor = ((bgColor & 0xFF) << 16) | (bgColor & 0x00FF00) | ((bgColor & 0xFF0000) >> 16) | 0xFF000000;
        textColor = ((textColor & 0xFF) << 16) | (textColor & 0x00FF00) | ((textColor & 0xFF0000) >> 16) | 0xFF000000;

        m_bgColor = bgColor;
        m_textColor = textColor;
        spinner.setBackgroundColor(Color.TRANSPARENT);
    }
    
    protected void setAllowedEmpty(boolean isAllowedEmpty){
    	m_isAllowedEmpty = isAllowedEmpty;
    }

  // native code
	public native void nativeOnSelchange(int nIndex); 

	public void realDraw(Canvas canvas, float left, float top, float right, float bottom, float ratio, int layer, Typeface tf ) {
        
		// Nothing is painted here because the spinner child draws itself; this call only passes
		// the new box to both bounds setters.
		setComponentBounds(left, top, right, bottom, ratio);

       _setComponentBounds((int)left, (int)top, (int)right, (int)bottom);
	}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Losing the selection is handled like losing focus, closing this combo's dialog if it
        // owns one.
        nativeOnKillFocus();      
    }
    
    final void OnSelectListItem(int nIndex) {

		// Rows commit immediately only when the dialog has no buttons: no prev/next, not
		// allowed-empty, and the tooltip text non-empty.
		if (!m_prevNextBtn && !m_isAllowedEmpty && !m_tooltipText.equalsIgnoreCase("")) {

            m_selectedIndex = nIndex;
            isUpdateValue = true;
            nativeOnSelchange(nIndex);
            UpdateValue();
            endIgnoreScrollEvent();
			closeInputComponentDialog();
		}

        // A row tap re-enables the empty button with its active image. If toggle has just cleared
        // the pending index, the click it posted runs after this and disables the button again.
        if(m_isAllowedEmpty) {
            initBtn.setClickable(true);
            changeDrawable(initBtn, "resource/default_btn_empty@2x.png", m_isIconType);
        }

	}
    
    public void toggle(View btn) {
    	RadioButton current = null;
    	// Row views carry their item position as id, so btn.getId() is the tapped index.
    	if(btn instanceof RadioButton) { //선택된.
    		current = ((RadioButton) btn);
    		current.setChecked(true);
    	}

        // With empty allowed, tapping the row that is already pending clears it instead: the index
        // goes to -1 and the radio button is unchecked.
        if(m_isAllowedEmpty && btn.getId() == m_newSelectedIndex) {
            m_newSelectedIndex = -1;
            if(current != null) //선택 해제.
                current.setChecked(false);
        }
        else
    	    m_newSelectedIndex = btn.getId();
    	
		// The tapped view sits in a row layout whose parent is the ListView; the visible rows are
		// then brought in line with the new pending index.
		ViewParent grandParent = btn.getParent().getParent();
    	if (grandParent instanceof ListView) {
    		ListView listview = (ListView)grandParent;
    		checkRadioButton(listview);
    	}

        // A cleared pending index is routed through the empty button's click handler on the next
        // loop, which also greys that button.
        if(m_newSelectedIndex == -1 && initBtn != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    initBtn.performClick();
                }
            });
        }
    }
    
    /**
     * Walks the rows recursively so that only a radio button whose id equals m_newSelectedIndex
     * stays checked.
     */
    public void checkRadioButton(ViewGroup group) {
    	int total = group.getChildCount();  
    	
    	for (int i = 0; i < total; i++) {
    		View v = group.getChildAt(i);
    		  
    		// RadioButton is tested before TextView because a RadioButton is itself a TextView.
    		if (v instanceof RadioButton) {
    		  	RadioButton r = (RadioButton)v;
    		   	if (r.isChecked() && m_newSelectedIndex != r.getId()) 
    		   		r.setChecked(false);
    		}
    		else if(v instanceof TextView) {
    			// For a plain text view, the radio button in the same group with the same id is
    			// checked or unchecked to match the pending index.
    			TextView tv = (TextView)v;

        		for(int j = 0; j < total; j++) {
        			View v1 = group.getChildAt(j);
        			if(v1 instanceof RadioButton) {
        				RadioButton rb = (RadioButton)v1;        			
        				if(tv.getId() == rb.getId()) {
        					if(m_newSelectedIndex != rb.getId()) {
        						if(rb.isChecked()) {
        							rb.setChecked(false);
        						}
        					}
        					else
        						rb.setChecked(true);
        				}
        			}
        		}
    		}
    		else {
                // Any other child is taken to be a container, such as a row layout, and searched
                // in turn.
                checkRadioButton((ViewGroup) v);
    		}
    	}
    }

    @Override
    protected void closeInputComponentDialog() {
        // Spinner mode: the position is saved, the spinner is detached, re-added and given its
        // adapter again, then the saved position is re-applied; the page's open-spinner mark is
        // cleared.
        if(!m_prevNextBtn && !hasTooltip() && !m_isAllowedEmpty) {
            OZPageView pageview = getPageView();

            if (pageview != null && pageview.getOpenSpinnerComponent() == this) {
                int index = spinner.getSelectedItemPosition();

                nativeOnFocus(false);
                pageview.setOpenSpinnerComponent(null);
                removeView(spinner);
                addView(spinner);
                spinner.setAdapter(spinner.getAdapter());
                spinner.setSelection(index);
            }
        }
        else {
            if(mPopupDlg != null) {
                mPopupDlg.dismiss();
                // The reference is cleared right away, so the next onComboTouch can open a new
                // dialog.
                mPopupDlg = null;
            }
        }
        super.closeInputComponentDialog();
    }
    
    protected void onConfigurationChanged(Configuration newConfig) {
		if(mPopupDlg != null) {
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(hasTooltip()) { //디바이스 회전시 다이얼로그 크기,위치 조절
                    onDialogChangeOrientation(mPopupDlg);
				}
			}
		}
		super.onConfigurationChanged(newConfig);
	}

    protected void Open() {
    	super.Open();
        // With a soft keyboard up, the keyboard is hidden first and scroll events are ignored
        // until the delayed open 200 ms later.
        if(isOpenKeyboard()) {
            removeKeyboardByDummy();
            beginIgnoreScrollEvent();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    endIgnoreScrollEvent();
                    onComboTouch(getPageView());
                }
            }, 200);
            return;
        }
        onComboTouch(getPageView());
    }
    
    private RadioButton findRadioBtn(View view) {
    	ViewGroup g = ((ViewGroup)view);
    	int total = g.getChildCount();
    	
    	for (int i = 0; i < total; i++) {
    		View v = g.getChildAt(i);
    		  
    		if (v instanceof RadioButton) {
    		  	RadioButton r = (RadioButton)v;
    		   	if (r.isChecked()) 
    		   		return r;
    		}
    		else {
                findRadioBtn(v);
    		}
    	}
    	
    	return null;
    }
    
    @Override
    protected boolean OnTabKeyPress(KeyEvent event) {
        // Commits the pending index the same way the confirm button does, then moves focus
        // backward when Shift is held and forward otherwise.
        boolean isShiftPressed = event.isShiftPressed();

        if(m_newSelectedIndex != m_selectedIndex)
            isUpdateValue = true;

        m_selectedIndex = m_newSelectedIndex;
        nativeOnSelchange(m_newSelectedIndex);
        UpdateValue();

        showPrevNextComp(isShiftPressed ? m_prevCompId : m_nextCompId, isShiftPressed);

        closeInputComponentDialog();

        return true;
    }

    @Override
    protected boolean OnEnterKeyPress(KeyEvent event) {
        // Same commit as the confirm button, followed by closing the dialog.
        if(m_newSelectedIndex != m_selectedIndex)
            isUpdateValue = true;
        m_selectedIndex = m_newSelectedIndex;
        nativeOnSelchange(m_newSelectedIndex);
        UpdateValue();
        endIgnoreScrollEvent();
        closeInputComponentDialog();

        return true;
    }

    @Override
    protected boolean OnESCKeyPress(KeyEvent event) {
        // Only dialog mode has a pending index to discard; in spinner mode Esc just closes.
        if(m_prevNextBtn || hasTooltip() || m_isAllowedEmpty) {
            m_newSelectedIndex = m_selectedIndex;
            UpdateValue();
            endIgnoreScrollEvent();
        }
        closeInputComponentDialog();

        return true;
    }

    @Override
    protected boolean OnDelKeyPress(KeyEvent event) {
        // Delete acts like the empty button: it clears the pending index and disables that button,
        // found through ID_BTN_EMPTY. Returning false when empty is not allowed leaves the key
        // unhandled.
        if(m_isAllowedEmpty) {
            RadioButton btnRd = getCheckedRadioBtn(lv);
            if(btnRd != null) {
                btnRd.setChecked(false);
            }
            m_newSelectedIndex = -1;
            View btnC = mPopupDlg.findViewById(ID_BTN_EMPTY);
            if(btnC != null) {
                btnC.setClickable(false);
                changeDrawable((OZButton) btnC, "resource/default_btn_empty_d@2x.png", m_isIconType);
            }

            return true;
        }
        else
            return false;
    }
}
