/*
 * Shows either the consult list or the turn list, chosen by the type argument, with a search box
 * that filters the rows and offers past searches as suggestions. Tapping a row stores the current
 * search text, then, when online, opens a document-check or payment calendar screen for known
 * consult services, or the row's url in a custom tab or in-app browser. The list scroll position
 * is saved on pause and restored on resume.
 */
package ar.com.obletra.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ConsultController;
import ar.com.obletra.controllers.SearchController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.DeviceInfoHelper;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.helpers.Services;
import ar.com.obletra.models.Consult;
import ar.com.obletra.models.ConsultResult;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.adapters.ConsultAdapter;

public class FragmentConsult extends BaseFragment {

	private ListView lv;
	private ConsultAdapter adapter;
	private AutoCompleteTextView edFairSearch;
	private TextView tvEmpty;
	private String title;
	private int argType;
	private ConsultResult consultResult;
	private Parcelable state;

	/**
	 * The type goes into the arguments bundle so onCreate can read it back, also when the fragment
	 * is recreated.
	 */
	public static FragmentConsult newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt(Constants.ARG_TYPE, type);
		FragmentConsult fragment = new FragmentConsult();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.argType = getArguments().getInt(Constants.ARG_TYPE);

		// Type 0 loads consults and 1 loads turns; no other value loads a list or a title.
		switch (argType) {
		case 0:
			consultResult = ConsultController.getInstance().getConsultList();
			title = getResources().getString(R.string.lb_consults);
			break;
		case 1:
			consultResult = ConsultController.getInstance().getTurnList();
			title = getResources().getString(R.string.lb_turns);
			break;
		}
	}
	
	@Override
	public void onResume(){
	    super.onResume();
		if(state != null)
			lv.onRestoreInstanceState(state);
		// Suggestions are rebuilt on each resume so searches saved by row taps appear on the next
		// visit.
		setSuggestAdapter();
	}
	
	@Override
	public void onPause(){
		state = lv.onSaveInstanceState();
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
		setContent();
	}
	
	@Override
	public void smoothScrollToTop(){
		lv.setSelection(0);
	}

	public void init(View view){
		edFairSearch = view.findViewById(R.id.ed_input_search);
		lv = view.findViewById(R.id.listView);
		tvEmpty = view.findViewById(R.id.tv_empty);
	}

	@Override
	protected int getFragmentLayout(){
		return R.layout.fragment_service;
	}
	
	private void setSuggestAdapter(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_dropdown_item, SearchController.getInstance()
				.loadSearches(argType==0 ? Constants.SEARCH_CONSULT : Constants.SEARCH_TURN));
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		edFairSearch.setThreshold(2);
		edFairSearch.setAdapter(adapter);
	}

	public void setContent() {
		
		adapter = new ConsultAdapter(getActivity(), consultResult.getConsultList());
		edFairSearch.setHint(argType==0 ? "Buscar Categorias" : "Buscar Productos");
		edFairSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text refilters through the watcher below and brings back all rows.
				edFairSearch.setText("");
			}
		});

		edFairSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs asynchronously; the listener sets visibility once the match count
				// is known.
				adapter.getFilter().filter(s.toString(),new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int count) {
						// An empty result swaps the list for tvEmpty; any match swaps them back.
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
				
				// The search text is saved before the connection check, so it is kept even offline
				// and shows up among the suggestions on the next resume.
				if(argType==0)
				{
					SearchController.getInstance().addConsultSearch(edFairSearch.getText().toString(),Constants.SEARCH_CONSULT);
				}
				else if(argType==1)
				{
					SearchController.getInstance().addTurnSearch(edFairSearch.getText().toString(),Constants.SEARCH_TURN);
				}
				
				if(NetworkHelper.isConnected()){
					Bundle extras = new Bundle();
					Services serv = null;
					// The row is looked up by position in consultResult's full list, whose id must
					// be a numeric string for parseInt; a position past that list leaves serv
					// null.
					if(position < consultResult.getConsultList().size())
						serv = Services.getServicesFromInt(Integer.parseInt(consultResult.getConsultList().get(position).id)); //Obtengo el servicio correspondiente a la posicion
					if(isAdded()){ //isAdded permite saber si el FRAGMENT fue asociado con el ACTIVITY
						// Consults whose id maps to a Services value are routed by service: the
						// three document checks share one activity and differ only in the
						// CONSULT_TYPE extra.
						if(argType == 0 && serv != null){
							switch(serv){
								case STATUS_DNI: // Constancia de DNI
									extras.putInt(Constants.CONSULT_TYPE, Services.STATUS_DNI.getId());
									IntentHelper.goToCheckDocumentActivity(getActivity(), extras);
									break;
								case STATUS_PASSPORT: //Constancia de pasaporte
									extras.putInt(Constants.CONSULT_TYPE, Services.STATUS_PASSPORT.getId());
									IntentHelper.goToCheckDocumentActivity(getActivity(), extras);
									break;
								case EXPIRATION_DNI: //CHECK EXPIRATION DNI
									extras.putInt(Constants.CONSULT_TYPE, Services.EXPIRATION_DNI.getId());
									IntentHelper.goToCheckDocumentActivity(getActivity(), extras);
									break;
								case PAYMENT_CALENDAR_ANSES:
									IntentHelper.goToPaymentCalendarAnsesServiceActivity(getActivity());
									break;
								// Other mapped consult services do nothing.
								default:
									break;
								}
						}else{
							// Turns, and consults with no mapped service, open the row's url
							// together with its body.
							if(position < consultResult.getConsultList().size()){
								// When DeviceInfoHelper.isJellyBean() holds and the package named
								// by Constants.CHROME_ID is installed, HomeActivity's
								// customTabActivityHelper opens the url; otherwise the in-app
								// navigation activity does.
								if (DeviceInfoHelper.isJellyBean()) {
									if(IntentHelper.isPackageInstalled(Constants.CHROME_ID,
											getActivity().getPackageManager()))
										((HomeActivity) getActivity()).customTabActivityHelper.launchUrl(consultResult.getConsultList().get(position).url, getActivity(), consultResult.getConsultList().get(position).body);
									else
										IntentHelper.goToNavigationActivity(getActivity(), consultResult.getConsultList().get(position).url, consultResult.getConsultList().get(position).body);
								}else
									IntentHelper.goToNavigationActivity(getActivity(), consultResult.getConsultList().get(position).url, consultResult.getConsultList().get(position).body);
							}
						}
					}
				}else{
					// Offline taps only show the no-connection alert, after the search text has
					// been saved.
					getBaseActivity().showNoConnectionAlert();
				}




			}
		});
	}
}
