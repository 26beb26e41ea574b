/*
 * Base for screens that inflate the layout named by getFragmentLayout and show a loading dialog
 * while requests run. Cancelling that dialog, by back or by touching outside it, calls
 * cancellAllRequests on AppApplication.restEngine.
 */
package ar.com.obletra.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.obletra.R;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.ui.activities.BaseActivity;

public abstract class BaseFragment extends Fragment {

	protected ProgressDialog pDialog;
	private final String TAG = BaseFragment.class.getName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getFragmentLayout(), container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void showProgressDialog(){
		try {
			Context context = getContext();
			if(context == null) return;
			// A new dialog is built on each call and pDialog keeps only the latest, which is the
			// one dismissProgressDialog closes; without an attached context nothing is shown.
			pDialog= new ProgressDialog(context, R.style.MyDialog);
			pDialog.setMessage(getResources().getString(R.string.loading_msg));
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(true);
			pDialog.show();
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					AppApplication.restEngine.cancellAllRequests();
				}
			});
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage());
		}
	}
	
	/**
	 * No-op by default; list screens override it to jump to the first row.
	 */
	public void smoothScrollToTop(){
		
	}
	
	public void dismissProgressDialog(){
		try {
			if (pDialog != null) {
				pDialog.dismiss();
			}
		}catch(Throwable t) {
			Log.e(TAG, t.getMessage());
		}
	}
	
	protected abstract int getFragmentLayout();
	
	public BaseActivity getBaseActivity(){
		return ((BaseActivity)getActivity());
	}

}
