/*
 * Lists the categories from CategoryController ordered by intro text, filters them from a search
 * box and opens a category's products when a row is tapped while online. setContent rebuilds the
 * adapter and wires the search box, list and swipe handlers; it runs when the view is created and
 * again on each resume. onPause saves the list scroll position and clears the filter, and onResume
 * restores that position after the rebuild.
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
import ar.com.obletra.controllers.CategoryController;
import ar.com.obletra.controllers.SearchController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.models.Category;
import ar.com.obletra.ui.adapters.CategoriesAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentCategories extends BaseFragment {
	private SwipeRefreshLayout swipeContainer;
	private AutoCompleteTextView edFairSearch;
	private ListView lv;
	private CategoriesAdapter adapter;
	private List<Category> serviceList;
	private TextView tvEmpty;
	private ImageView ivHistorical;
	private Parcelable state;
	
	public static FragmentCategories newInstance(){
		FragmentCategories fragment = new FragmentCategories();
		
		return fragment;
	}
	
	@Override
	public void smoothScrollToTop(){
		lv.setSelection(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceList = CategoryController.getInstance().getServices();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
		setContent();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		setContent();
		// Restored only after setContent, because setting the new adapter resets the list
		// position.
		if(state != null)
			lv.onRestoreInstanceState(state);
	}
	
	@Override
	public void onPause(){
		state = lv.onSaveInstanceState();
		super.onPause();
		// Filtering with empty text makes the adapter hold every category again when the screen
		// returns.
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
		ivHistorical.setVisibility(View.GONE);
		ivHistorical.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentHelper.goToServiceHistoryActivity(getActivity());				
			}
		});
		
		adapter = new CategoriesAdapter(getActivity(), sortByTitle(serviceList));
		edFairSearch.setHint("Buscar Categoria");
		edFairSearch.setThreshold(2);
		edFairSearch.setAdapter(adapterAuto);
		// Applies whatever text the box already holds, so the rebuilt adapter matches the visible
		// search.
		adapter.getFilter().filter(edFairSearch.getText().toString());
		edFairSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text goes through the watcher below, which refilters with empty
				// text and shows all rows.
				edFairSearch.setText("");
			}
		});

		edFairSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s.toString(),new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int count) {
						// No matches hides the list and shows tvEmpty; any match reverses that.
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
				if(NetworkHelper.isConnected()){
					Category category = (Category) adapter.getItem(position);
					Bundle extras = new Bundle();
					// Only the category id travels to the products screen, under Constants.CAT_ID.
					extras.putString(Constants.CAT_ID, category.id);
					IntentHelper.goToProductsCategoryActivity(getActivity(), extras);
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
		// Pull-to-refresh reloads nothing; it only stops the spinner.
		swipeContainer.setRefreshing(false);
	}
	
	/**
	 * Sorts the given list in place by trimmed intro text ignoring case, so "  beta" comes after
	 * "Alfa", and returns that same list.
	 */
	private List<Category> sortByTitle(List<Category> l) {
		Collections.sort(l, new Comparator<Category>() {
			@Override
			public int compare(Category lhs, Category rhs) {
				return lhs.introtext.trim().compareToIgnoreCase(rhs.introtext.trim());
			}
		});
		return l;
	}
}
