/*
 * Shows products as list rows with a trimmed title, a one-line intro text and a remote image that
 * opens the product's youtube link when tapped, and filters them by typed text. The constructor
 * copies the given products into originalList, which stays the unfiltered source; FairFilter
 * searches it off the UI thread and publishResults swaps the matches into the base adapter's
 * items. Rows reuse a ViewHolder kept in each view's tag.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.models.Product;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends ArrayBaseAdapter {
	/**
	 * Unfiltered products; every filter pass searches this list, so an empty search text brings
	 * back all rows.
	 */
	private List<Product> originalList = new ArrayList<Product>();

	private List<Product> serviceList = new ArrayList<Product>();
	private FairFilter filter;
	private static int rowLayout = R.layout.news_item;

	@SuppressWarnings("unchecked")
	public ServiceAdapter(Context context, List<Product> serviceList) {
		super(context, rowLayout, serviceList);
		originalList.addAll(serviceList);
		this.serviceList.addAll(serviceList);
	}

	@Override
	public View getViewR(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(rowLayout, null, false);
			holder = new ViewHolder();
			holder.tvTitle = v.findViewById(R.id.tv_service_history_item_title);
			holder.tvSubTitle = v.findViewById(R.id.tv_service_history_item_subtitle);
			holder.tvDate = v.findViewById(R.id.tv_service_history_item_date);
			holder.ivImages = v.findViewById(R.id.iv_images);
			v.setTag(holder);
		}
		else{
			holder = (ViewHolder)v.getTag();
		}

		final Product item = (Product)  getItem(position);

		holder.tvTitle.setText(item.title.trim());
		// Newlines are removed rather than replaced with spaces, so "Uno\ndos" shows as "Unodos".
		holder.tvSubTitle.setText(item.introtext.replace("\n",""));
		holder.tvDate.setVisibility(View.GONE);
		
		// Both branches set the image visibility because a recycled row may still carry the other
		// state.
		if (NetworkHelper.isConnected()) {
			String link = "https://www.shop.example/" + item.image;
			Picasso.with(getContext()).load(link)
				.placeholder(R.drawable.imagennodisponible)
				.error(R.drawable.imagennodisponible)
				.into(holder.ivImages);
			String url = item.youtube;		
			// The listener is set on every bind so a recycled image opens the current row's link;
			// taps do nothing when youtube is null or empty.
			holder.ivImages.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item.youtube != null && !item.youtube.equals("")){
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.youtube));
						getContext().startActivity(i);
					}
				}
			});
			
			holder.ivImages.setVisibility(View.VISIBLE);
		}else{
			holder.ivImages.setVisibility(View.GONE);
		}
		return v;
	}
	
	public class ViewHolder {
		TextView tvTitle;
		TextView tvSubTitle;
		TextView tvDate;
		ImageView ivImages;
	}
	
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
					
					if (product.title.toLowerCase().contains(constraint) || product.introtext.toLowerCase().contains(constraint))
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
			// The base adapter's items are cleared and refilled one by one from the results, then
			// the list is invalidated so it redraws from the new items.
			serviceList = (ArrayList<Product>) results.values;
			notifyDataSetChanged();
			clear();
			for (int i = 0, l = serviceList.size(); i < l; i++)
				add(serviceList.get(i));
			notifyDataSetInvalidated();
		}
	}
}
