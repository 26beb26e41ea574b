/*
 * Shows the result of a document query: the response text passed in the arguments, an icon chosen
 * from the error flag and that text, and a link back to the query form for the same consult type.
 * onCreate maps the consult type to a title string. setContent runs from onViewCreated and again
 * from every onResume, reading the arguments afresh each time.
 */
package ar.com.obletra.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FragmentFlowHelper;
import ar.com.obletra.helpers.Services;
import ar.com.obletra.helpers.Transition;
import ar.com.obletra.ui.activities.CheckDniActivity;

public class FragmentResults extends BaseFragment {

    private TextView tvConsultBack, tvResults;
    private ImageView ivResults;
    private Integer consultType;
    private String title;

    /**
     * type is the text shown as the result and error forces the warning icon; both are read back
     * from the arguments in setContent.
     */
    public static FragmentResults newInstance(Integer consultType, String type, Boolean error) {

        Bundle args = new Bundle();
        args.putString(Constants.ARG_RESPONSE, type);
        args.putBoolean(Constants.ARG_ERROR, error);
        args.putInt(Constants.CONSULT_TYPE, consultType);

        FragmentResults fragment = new FragmentResults();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_results;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 when the key is absent, and the value is autoboxed into the Integer
        // field.
        consultType = getArguments().getInt(Constants.CONSULT_TYPE);

        if (consultType != null) {

            Services service = Services.getServicesFromInt(consultType);
            if (service != null) {
                switch (service) {
                    case STATUS_DNI:
                        title = getResources().getString(R.string.lbl_dni_title);
                        break;
                    case STATUS_PASSPORT:
                        title = getResources().getString(R.string.lbl_passport_title);
                        break;
                    case EXPIRATION_DNI:
                        title = getResources().getString(R.string.lbl_dni_expiration_title);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the listener and icon each time the fragment resumes, so on first show
        // setContent runs twice.
        setContent();
    }

    public void init(View view) {
        tvConsultBack = view.findViewById(R.id.tv_another_consult);
        tvResults = view.findViewById(R.id.tv_results);
        ivResults = view.findViewById(R.id.iv_results);
    }

    public void setContent() {

        tvConsultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the query form with the same consult type, so the form rebuilds the
                // same title and service.
                FragmentFlowHelper.goToDocument((CheckDniActivity) getActivity(), consultType, Transition.FROM_RIGHT_TO_LEFT.getId());
            }
        });

        String type = getArguments().getString(Constants.ARG_RESPONSE);
        Boolean error = getArguments().getBoolean(Constants.ARG_ERROR);
        tvResults.setText(type);

        // The warning icon is used when the error flag is set, or when the lowercased text
        // contains STR_NOT_EXISTS or STR_NOT_FOUND; only the text is lowercased, so those
        // constants match only if they are lower case themselves. Any other text, including null,
        // gets the green success icon.
        if (error) {
            ivResults.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning_96dp));

            ivResults.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWarning), PorterDuff.Mode.SRC_ATOP);

        } else if (type != null && (type.toLowerCase().contains(Constants.STR_NOT_EXISTS) || type.toLowerCase().contains(Constants.STR_NOT_FOUND))) {

            ivResults.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning_96dp));
            ivResults.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWarning), PorterDuff.Mode.SRC_ATOP);

        } else {

            ivResults.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
            ivResults.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_success_96dp));

        }

    }
}
