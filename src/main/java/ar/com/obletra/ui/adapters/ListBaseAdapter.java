/*
 * Same routing as ArrayBaseAdapter but over BaseAdapter: getView forwards to abstract getViewR,
 * and subclasses also supply the count, item and id methods.
 */
package ar.com.obletra.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ListBaseAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewR(position, convertView, parent);
    }

    public abstract View getViewR(int position, View convertView,
                                  ViewGroup parent);
}
