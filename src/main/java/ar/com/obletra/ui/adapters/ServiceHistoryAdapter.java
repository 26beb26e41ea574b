/*
 * Shows history products as rows with title, intro text and a formatted visit date, and filters
 * them by title only. originalList keeps the constructor's products as the unfiltered source;
 * FairFilter searches it, and publishResults stores the matches in serviceList and refills the
 * base adapter's items from them.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.DateHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.models.Service;
import ar.com.obletra.rest.core.ParserUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryAdapter extends ArrayBaseAdapter {
	private List<Product> originalList = new ArrayList<Product>();

	/**
	 * Public, and reassigned to the latest filter result on each publish.
	 */
	public List<Product> serviceList = new ArrayList<Product>();
	private FairFilter filter;
	private static int rowLayout = R.layout.service_history_item;

	@SuppressWarnings("unchecked")
	public ServiceHistoryAdapter(Context context, List<Product> serviceList) {
		super(context, rowLayout, serviceList);
		originalList.addAll(serviceList);
		this.serviceList.addAll(serviceList);
	}

	@Override
	public View getViewR(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(rowLayout, null, false);
			holder = new ViewHolder();
			holder.tvTitle = v.findViewById(R.id.tv_service_history_item_title);
			holder.tvSubTitle = v.findViewById(R.id.tv_service_history_item_subtitle);
			holder.tvDate = v.findViewById(R.id.tv_service_history_item_date);
			v.setTag(holder);
		}
		else{
			holder = (ViewHolder)v.getTag();
		}

		Product item = (Product)  getItem(position);

		holder.tvTitle.setText(item.title);
		holder.tvSubTitle.setText(item.introtext);
		// The visit date, stored in dateAdd, is formatted by DateHelper.
		holder.tvDate.setText(DateHelper.getHistoryFormatDate(ParserUtils.parseDate(item.dateAdd)));
		return v;
	}

	public class ViewHolder {
		public TextView tvTitle;
		public TextView tvSubTitle;
		public TextView tvDate;
	}

	public ViewHolder holder;

	@Override
	public Filter getFilter() {
		if (filter == null){
			filter = new FairFilter();
		}
		return filter;
	}

	private class FairFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint.toString().length() > 0) {         
				List<Product> filt = new ArrayList<Product>();
				for (int i = 0, l = originalList.size(); i < l; i++) {
					Product product = originalList.get(i);
					if (product.title.toLowerCase().contains(constraint))
						filt.add(product);
				}
				result.count = filt.size();
				result.values = filt;
			} else {
				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,  FilterResults results) {
			// serviceList becomes the result list, then the base adapter is cleared, refilled from
			// it and invalidated so the list redraws.
			serviceList = (ArrayList<Product>) results.values;
			notifyDataSetChanged();
			clear();
			for (int i = 0, l = serviceList.size(); i < l; i++)
				add(serviceList.get(i));
			notifyDataSetInvalidated();
		}
	}
}
