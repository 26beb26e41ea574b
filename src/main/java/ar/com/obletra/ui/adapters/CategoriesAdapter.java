/*
 * Lists categories and filters them by text. The constructor keeps a private copy of the items for
 * searching, and getViewR fills rows from whatever the adapter currently holds. A query runs
 * through FairFilter: performFiltering scans the copy, and publishResults swaps the adapter's
 * contents for the matches. Because the full set lives in the copy, an empty query restores every
 * item after earlier narrowing.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.StringHelper;
import ar.com.obletra.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter  extends ArrayBaseAdapter {

    private static int rowLayout = R.layout.category_item;
    /**
     * Full set searched by every query. It is kept apart from the list given to ArrayAdapter
     * because clear() and add() in publishResults rewrite that list.
     */
    private List<Category> originalList = new ArrayList<>();
    /**
     * Replaced by each published result rather than edited in place.
     */
    private List<Category> serviceList = new ArrayList<>();
    private FairFilter filter;


    public CategoriesAdapter(Context context, List<Category> list) {
        super(context, rowLayout, list);
        this.originalList.addAll(list);
        this.serviceList.addAll(list);
    }


    /**
     * Inflates category_item only when no recycled row arrives, storing the found views in a
     * ViewHolder through setTag so later calls skip findViewById. Only the title view is filled
     * here, with the trimmed introtext.
     */
    @Override
    public View getViewR(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(rowLayout, null, false);
            viewHolder = new ViewHolder();

            viewHolder.tvTitle = convertView.findViewById(R.id.tv_service_history_item_title);
            viewHolder.tvSubTitle = convertView.findViewById(R.id.tv_service_history_item_subtitle);
            viewHolder.tvDate = convertView.findViewById(R.id.tv_service_history_item_date);
            viewHolder.ivImages = convertView.findViewById(R.id.iv_images);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Category model = (Category) getItem(position);
        viewHolder.tvTitle.setText(model.introtext.trim());

        return convertView;
    }

    /**
     * Builds the filter once on first request and returns that same instance afterwards.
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
            // The query is lower-cased once and each field is lower-cased before contains, so
            // "AGU" and "agu" both match a title "Agua".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query skips the scan and hands back the whole originalList.
            if (constraint.toString().length() > 0) {
                List<Category> filteredItems = new ArrayList<>();

                for (int i = 0, l = originalList.size(); i < l; i++) {
                    Category model = originalList.get(i);
                    // An item matches when the query occurs in title or introtext, either
                    // lower-cased or after StringHelper.stripAccents. The query itself is not
                    // passed through stripAccents.
                    boolean match = model.title.toLowerCase().contains(constraint) || model.introtext.toLowerCase().contains(constraint) ||
                            StringHelper.stripAccents(model.title.toLowerCase()).contains(constraint) || StringHelper.stripAccents(model.introtext.toLowerCase()).contains(constraint) ;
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
         * Replaces the adapter's items with the result in order, then invalidates so the list
         * redraws from the new contents. For an empty query, serviceList becomes originalList
         * itself, but only its items are copied into the adapter.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            serviceList = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
            clear();
            for (int i = 0, l = serviceList.size(); i < l; i++)
                add(serviceList.get(i));
            notifyDataSetInvalidated();
        }

    }

    /**
     * Caches the row's child views so a recycled row is refilled without new lookups.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvDate;
        ImageView ivImages;
    }
}
