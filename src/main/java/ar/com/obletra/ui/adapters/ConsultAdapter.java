/*
 * Lists consults, each row showing body over title plus a "new" marker. The constructor copies the
 * items into originalList for searching. getViewR fills rows from the adapter's current contents.
 * A text query goes through FairFilter, which scans the copy and then rewrites the adapter's items
 * with the matches. The marker depends on Services.exists for the consult's id, so it can change
 * between redraws without the list itself changing.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.Services;
import ar.com.obletra.helpers.StringHelper;
import ar.com.obletra.models.Consult;

import java.util.ArrayList;
import java.util.List;

public class ConsultAdapter extends ArrayBaseAdapter {

    private static int rowLayout = R.layout.list_item;
    /**
     * Untouched copy of all consults. Each query searches it, so clearing a query brings back
     * items an earlier query hid.
     */
    private List<Consult> originalList = new ArrayList<>();
    /**
     * Set to the latest filter result on each publish.
     */
    private List<Consult> consultList = new ArrayList<>();
    private FairFilter filter;


    public ConsultAdapter(Context context, List<Consult> list) {
        super(context, rowLayout, list);
        this.originalList.addAll(list);
        this.consultList.addAll(list);
    }


    /**
     * Reuses the ViewHolder stored in a recycled row's tag, or inflates list_item and stores a new
     * one.
     */
    @Override
    public View getViewR(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(rowLayout, null, false);
            viewHolder = new ViewHolder();

            viewHolder.tvTitle = convertView.findViewById(R.id.list_item_title);
            viewHolder.tvSubTitle = convertView.findViewById(R.id.list_item_subtitle);
            viewHolder.tvNew = convertView.findViewById(R.id.list_item_new);
            viewHolder.tvHyphen = convertView.findViewById(R.id.list_item_hyphen);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Consult model = (Consult) getItem(position);
        viewHolder.tvTitle.setText(model.body);
        viewHolder.tvSubTitle.setText(model.title);

        // model.id must parse as an int, or parseInt throws. Both visibility branches run on every
        // call, because a recycled row may still show the marker from a previous consult.
        if (Services.exists(Integer.parseInt(model.id))) {
            viewHolder.tvNew.setVisibility(View.VISIBLE);
            viewHolder.tvHyphen.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvNew.setVisibility(View.GONE);
            viewHolder.tvHyphen.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Lazily creates a single FairFilter that later calls reuse.
     */
    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new FairFilter();

        return filter;
    }

    private class FairFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing the query here and each field below makes matching ignore case.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A blank query returns the complete originalList with its size.
            if (constraint.toString().length() > 0) {
                List<Consult> filteredItems = new ArrayList<>();

                for (int i = 0, l = originalList.size(); i < l; i++) {
                    Consult model = originalList.get(i);

                    // Matches if the query appears in title or body, checked on the lower-cased
                    // text and on its StringHelper.stripAccents form. For example, "luz" finds a
                    // consult whose body is "Corte de LUZ".
                    boolean match = model.title.toLowerCase().contains(constraint) || model.body.toLowerCase().contains(constraint) ||
                            StringHelper.stripAccents(model.title.toLowerCase()).contains(constraint) || StringHelper.stripAccents(model.body.toLowerCase()).contains(constraint) ;
                    if (match) {
                        filteredItems.add(model);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = originalList;
                    result.count = originalList.size();
                }
            }
            return result;
        }

        /**
         * Runs with performFiltering's result. It empties the adapter, adds each result item back
         * in order, and then invalidates the data set so the list rebuilds.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            consultList = (ArrayList<Consult>) results.values;
            notifyDataSetChanged();
            clear();
            for (int i = 0, l = consultList.size(); i < l; i++)
                add(consultList.get(i));
            notifyDataSetInvalidated();
        }

    }

    /**
     * Holds the four views found once per inflated row.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvNew;
        TextView tvHyphen;

    }
}
