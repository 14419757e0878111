/*
 * Spinner adapter over the given strings whose item view is one shared TextView with transparent
 * background and text, so the collapsed spinner shows nothing for any position.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class DataInfoAdapter extends ArrayAdapter {

    TextView tv = new TextView(getContext());

    public DataInfoAdapter(Context context, int resource,
            String[] datainfos) {
        super(context, resource, datainfos);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setTextColor(Color.TRANSPARENT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return tv;
    }
}
