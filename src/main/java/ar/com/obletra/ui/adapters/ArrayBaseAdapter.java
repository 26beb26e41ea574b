/*
 * Base for the list adapters here: ArrayAdapter's getView is routed straight to the abstract
 * getViewR, so subclasses build each row themselves while keeping ArrayAdapter's storage, getItem,
 * add and clear.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class ArrayBaseAdapter<T> extends ArrayAdapter<T> {
    public ArrayBaseAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ArrayBaseAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewR(position, convertView, parent);
    }

    /**
     * Called for every row the list asks for; implementations receive a recycled view or null and
     * must return the filled row.
     */
    public abstract View getViewR(int position, View convertView,
                                  ViewGroup parent);
}
