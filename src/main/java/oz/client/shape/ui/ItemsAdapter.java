/*
 * Builds the rows of the combo dialog list from a string array. Each row is a text view plus a
 * radio button, and both carry the item position as their id. Touching either view highlights the
 * row; on release the adapter calls the combo's toggle and then OnSelectListItem, so the pending
 * index is updated before any commit. Each row takes its checked state from the combo's
 * m_newSelectedIndex when it is built.
 */
package oz.client.shape.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import oz.main.OZStorage;

class ItemsAdapter extends BaseAdapter {
    String[] items;
    /**
     * Background of the most recently built text view, put back on a row after its touch
     * highlight.
     */
    Drawable background;
    final ICComboWnd combo;

    public ItemsAdapter(ICComboWnd combo, Context context, String[] items) {
        this.combo = combo;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the string; rows read their text from items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built on every call, and convertView is not reused.
        LinearLayout ll = new LinearLayout(combo.getContext());
        ll.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        final TextView tv = new TextView(combo.getContext());
        tv.setText(items[position]);
        ll.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tv.setTextColor(Color.BLACK);
        // The position doubles as the view id, which toggle and checkRadioButton compare with the
        // pending index.
        tv.setId(position);
        tv.setSingleLine(true);
        tv.setEllipsize(TruncateAt.END);
        ViewTreeObserver viewTreeObserver = tv.getViewTreeObserver();
        if(viewTreeObserver.isAlive()) {
            // Runs once, after the first layout. Text wider than the view is left-aligned and
            // ellipsized at the end; otherwise the combo's gravity applies. For example, 200 px of
            // text in a 150 px view gets LEFT.
            viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if(tv.getWidth() < tv.getPaint().measureText(items[position])) {
                        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                    else {
                        tv.setGravity(combo.m_gravity | Gravity.CENTER_VERTICAL);
                    }
                }
            });
        }
        final RadioButton rb = new RadioButton(combo.getContext());
        rb.setId(position);
        rb.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ll.addView(rb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        background = tv.getBackground();
        tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down highlights the row. Up toggles, restores the background, then reports the
                // tap. Cancel restores the background from a task run on the UI thread.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    ((ViewGroup)v.getParent()).setBackgroundColor(0xFFF5D050);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    combo.toggle(v);
                    ((ViewGroup)v.getParent()).setBackgroundDrawable(background);
                    combo.OnSelectListItem(v.getId());
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ((Activity)combo.getContext()).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((ViewGroup)v.getParent()).setBackgroundDrawable(background);
                                }
                            });
                        }
                    }).start();
                }

                // Consuming every event keeps the whole touch sequence with this view.
                return true;
            }
        });

        // Same handling as the text view, so a tap on either part of the row acts alike.
        rb.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    ((ViewGroup)v.getParent()).setBackgroundColor(0xFFF5D050);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    combo.toggle(v);
                    ((ViewGroup)v.getParent()).setBackgroundDrawable(background);
                    combo.OnSelectListItem(v.getId());
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ((Activity)combo.getContext()).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((ViewGroup)v.getParent()).setBackgroundDrawable(background);
                                }
                            });
                        }
                    }).start();
                }

                return true;
            }
        });

        // Rows scrolled back into view take their check from the pending index, since
        // checkRadioButton only updates rows already on screen.
        if (position == combo.m_newSelectedIndex) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

        return ll;
    }
}
