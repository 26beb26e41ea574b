/*
 * Lists products with code, short text, HTML description, mark and a remote image, and filters
 * them by text. The constructor copies the items into originalList. FairFilter searches that copy
 * on each query and then replaces the adapter's items with the matches, so an empty query restores
 * the full set. getViewR builds each row from the adapter's current items and loads the image
 * through Picasso only when NetworkHelper reports a connection.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.helpers.StringHelper;
import ar.com.obletra.models.Product;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends ArrayBaseAdapter {

    private static int rowLayout = R.layout.product_item;
    /**
     * Complete product set kept apart from ArrayAdapter's list, which publishResults clears and
     * refills.
     */
    private List<Product> originalList = new ArrayList<>();
    /**
     * Points at the latest filter result after each publish.
     */
    private List<Product> serviceList = new ArrayList<>();
    private FairFilter filter;


    public ProductAdapter(Context context, List<Product> list) {
        super(context, rowLayout, list);
        this.originalList.addAll(list);
        this.serviceList.addAll(list);
    }


    /**
     * Inflates product_item only for a new row, caching its views in a ViewHolder tag. Every field
     * and the image are set on each call, so nothing shows through from a recycled row.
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
            viewHolder.tvDescription = convertView.findViewById(R.id.tv_service_history_item_description);
            viewHolder.ivImages = convertView.findViewById(R.id.iv_images);
            viewHolder.tvMark = convertView.findViewById(R.id.tv_service_history_item_mark);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product model = (Product) getItem(position);

        viewHolder.tvTitle.setText(model.code.trim());
        // Line breaks are removed from introtext. textfull also loses its <br> tags before
        // Html.fromHtml renders the remaining markup.
        viewHolder.tvSubTitle.setText(model.introtext.replace("\n", ""));
        viewHolder.tvDescription.setText(Html.fromHtml(model.textfull.replace("\n", "").replace("<br>", "")));
        // A null or empty mark clears the view, which a recycled row may have filled.
        if (model.mark != null && model.mark.length() > 0 ) {
            viewHolder.tvMark.setText(model.mark);
        } else {
            viewHolder.tvMark.setText("");
        }

        // Offline rows get the placeholder drawable directly, which also replaces any image a
        // recycled row still showed.
        if (NetworkHelper.isConnected()) {
            // Rebuild the image URL with the file name upper-cased
            String[] urlArray = model.image.split("/");
            String images = urlArray[3].split("\\.")[0].toUpperCase();
            String extension  = urlArray[3].split("\\.")[1];

            String image = "https://www.sample-shop.example/" + urlArray[0] + "/" + urlArray[1] + "/" + urlArray[2] + "/" + images + "." + extension;
            // Picasso shows imagennodisponible while the download runs and keeps it if the load
            // fails.
            Picasso.with(getContext()).load(image).placeholder(R.drawable.imagennodisponible).error(R.drawable.imagennodisponible).into(viewHolder.ivImages);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.imagennodisponible);
            viewHolder.ivImages.setImageDrawable(drawable);
        }

        return convertView;
    }

    /**
     * Returns the one FairFilter, creating it on first use.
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
            // The query is lower-cased once, and each field is lower-cased before comparing, so
            // case never decides a match.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // With an empty query, every product in originalList is returned unfiltered.
            if (constraint.toString().length() > 0) {
                List<Product> filteredItems = new ArrayList<>();

                for (int i = 0, l = originalList.size(); i < l; i++) {
                    Product model = originalList.get(i);

                    // Searches code, introtext, textfull, equivalences and mark. mark is checked
                    // for null first and may be absent. Code, introtext and textfull are also
                    // compared after StringHelper.stripAccents, while equivalences and mark are
                    // compared only as lower-cased text. For example, "ab12" finds a product whose
                    // equivalences contain "AB12-X".
                    boolean match = model.code.toLowerCase().contains(constraint) || model.introtext.toLowerCase().contains(constraint) || model.textfull.toLowerCase().contains(constraint) ||
                            model.equivalences.toLowerCase().contains(constraint) || (model.mark != null && model.mark.toLowerCase().contains(constraint)) ||
                            StringHelper.stripAccents(model.code.toLowerCase()).contains(constraint) || StringHelper.stripAccents(model.introtext.toLowerCase()).contains(constraint) ||
                            StringHelper.stripAccents(model.textfull.toLowerCase()).contains(constraint);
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
         * Clears the adapter and adds the result items back in order, then invalidates the data
         * set so the list redraws from the filtered contents.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            serviceList = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
            clear();
            for (int i = 0, l = serviceList.size(); i < l; i++)
                add(serviceList.get(i));
            notifyDataSetInvalidated();
        }

    }

    /**
     * Holds the child views found once per inflated product row.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvDescription;
        TextView tvDate;
        TextView tvMark;
        ImageView ivImages;
    }
}
