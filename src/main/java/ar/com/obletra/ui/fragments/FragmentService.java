/*
 * Service tab of home. The service list is read once per fragment instance in onCreate. setContent
 * rebuilds the adapters and listeners each time the view is created and on every resume. Search
 * text filters the list, and a zero-count filter result swaps the list for the empty label. A tap
 * saves the search text, and when online it records the service in history and opens its detail.
 * onPause saves the scroll position and clears the filter; onResume rebuilds and restores that
 * position.
 */
package ar.com.obletra.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.SearchController;
import ar.com.obletra.controllers.ServiceController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.ui.adapters.ServiceAdapter;

import java.util.List;

/**
 * Service list with a search box whose text filters the adapter. A row opens the service detail
 * and is recorded in the history.
 */
public class FragmentService extends BaseFragment {
	private SwipeRefreshLayout swipeContainer;
	private AutoCompleteTextView edFairSearch;
	private ListView lv;
	private ServiceAdapter adapter;
	private List<Product> serviceList;
	private TextView tvEmpty;
	private ImageView ivHistorical;
	private Parcelable state;

	/**
	 * Takes no arguments; the list comes from ServiceController, not from a bundle.
	 */
	public static FragmentService newInstance(){
		FragmentService fragment = new FragmentService();

		return fragment;
	}

	@Override
	public void smoothScrollToTop(){
		// Jumps to the first row.
		lv.setSelection(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per fragment instance; later rebuilds reuse this same list.
		serviceList = ServiceController.getInstance().getServices();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run before setContent, which uses every view it finds.
		init(view);
		setContent();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Rebuilt on every resume so the suggestions include searches saved since.
		setContent();
		// state is null until the first onPause, so the first resume keeps the default scroll
		// position.
		if(state != null)
			lv.onRestoreInstanceState(state);
	}

	@Override
	public void onPause(){
		// Captured before the filter is cleared below, so the saved position matches what the user
		// saw.
		state = lv.onSaveInstanceState();
		super.onPause();
		// Resets the filter so the list shows every service again.
		adapter.getFilter().filter("");
		adapter.notifyDataSetChanged();
	}

	public void init(View view){
		edFairSearch = view.findViewById(R.id.ed_input_search);
		lv = view.findViewById(R.id.listView);
		tvEmpty = view.findViewById(R.id.tv_empty);
		ivHistorical = view.findViewById(R.id.iv_historical);
		swipeContainer = view.findViewById(R.id.swipeContainer);
	}

	@Override
	protected int getFragmentLayout(){
		return R.layout.fragment_service;
	}

	public void setContent() {

		ArrayAdapter<String> adapterAuto = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_dropdown_item, SearchController.getInstance().loadSearches(Constants.SEARCH_SERVICE));
		ivHistorical.setVisibility(View.VISIBLE);
		ivHistorical.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentHelper.goToServiceHistoryActivity(getActivity());
			}
		});

		// A new adapter on each call; the filter on the next line applies any text still in the
		// box to it.
		adapter = new ServiceAdapter(getActivity(), serviceList);
		edFairSearch.setHint("Buscar Trámites");
		// Suggestions appear only after two characters are typed.
		edFairSearch.setThreshold(2);
		edFairSearch.setAdapter(adapterAuto);
		adapter.getFilter().filter(edFairSearch.getText().toString());
		edFairSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the box clears it, and the watcher then filters with "" to show every
				// service.
				edFairSearch.setText("");
			}
		});

		edFairSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s.toString(),new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int count) {
						// count is the number of rows left after filtering; 0 hides the list and
						// shows tv_empty.
						if (count==0){
							lv.setVisibility(View.GONE);
							tvEmpty.setVisibility(View.VISIBLE);
						}else{
							lv.setVisibility(View.VISIBLE);
							tvEmpty.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lv.setAdapter(adapter);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Runs before the connection check, so the search is saved even when the detail
				// cannot open.
				SearchController.getInstance().addServiceSearch(edFairSearch.getText().toString(), Constants.SEARCH_SERVICE);

				if(NetworkHelper.isConnected()){
					// position is in the filtered adapter, so the item is taken from the adapter
					// rather than from serviceList.
					Product service = (Product) adapter.getItem(position);
					ServiceController.getInstance().addServiceHistory(service);
					Bundle extras = new Bundle();
					// The id goes in as a String, matching how newServiceDetailActivityIntent
					// sends it.
					extras.putString(Constants.ARG_ID, String.valueOf(service.id));
					IntentHelper.goToServiceDetailActivity(getActivity(), extras);
				}else{
					getBaseActivity().showNoConnectionAlert();
				}
			}
		});
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshGend();
			}
		});
	}

	public void onRefreshGend() {
		// As in the other tabs, a pull only stops the spinner: the list refreshes on its own every
		// six hours.
		swipeContainer.setRefreshing(false);
	}
}
