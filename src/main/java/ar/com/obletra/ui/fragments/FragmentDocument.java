/*
 * Collects either a document number with sex or a ticket number, and sends a status or expiration
 * query for the service chosen when the fragment was created. onCreate maps the consultType
 * argument to a screen title and a consult string. onViewCreated binds the views in init and then
 * wires them in setContent, and that order is required because setContent reads the bound fields.
 * The send button checks connectivity, validateInput checks the field that is showing, and
 * executeService picks one of three ServiceController calls by spinner position and consult type.
 * Each call shows a progress dialog that every listener dismisses, and success moves through
 * FragmentFlowHelper to a results screen on CheckDniActivity.
 */
package ar.com.obletra.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ServiceController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FragmentFlowHelper;
import ar.com.obletra.helpers.Gender;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.helpers.Services;
import ar.com.obletra.helpers.StringHelper;
import ar.com.obletra.helpers.Transition;
import ar.com.obletra.models.ConsultInteriorResult;
import ar.com.obletra.models.ExpirationDniInteriorResult;
import ar.com.obletra.ui.activities.BaseActivity;
import ar.com.obletra.ui.activities.CheckDniActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.math.BigInteger;

public class FragmentDocument extends BaseFragment {

    private Spinner spSex, spConsultType;
    private Button btnService;
    /**
     * Service id read from the arguments. It picks the title, the consult string and which service
     * call runs, and for EXPIRATION_DNI it also locks the query-type spinner.
     */
    private Integer consultType;
    /**
     * Shared by setGender and setConsultType, which each assign it. Each spinner keeps its own
     * adapter through setAdapter, so after setContent this field holds the consult-type adapter.
     */
    private ArrayAdapter spinnerAdapter;
    private EditText etDni, etTicket;
    private LinearLayout llDni, llTicketNumber, llDocument;
    /**
     * Both stay null when the id matches none of the three handled services, and title is then
     * passed as null to the action bar.
     */
    private String consult, title;

    /**
     * onCreate reads the id back from these arguments, so instances must be built here; without
     * arguments getArguments() returns null in onCreate.
     */
    public static FragmentDocument newInstance(Integer consultType) {
        Bundle args = new Bundle();
        args.putInt(Constants.CONSULT_TYPE, consultType);

        FragmentDocument fragment = new FragmentDocument();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_document;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, and the value is autoboxed into the
        // Integer field.
        consultType = getArguments().getInt(Constants.CONSULT_TYPE);

        // getServicesFromInt may return null, which is checked below; in that case title and
        // consult keep their null defaults.
        Services service = Services.getServicesFromInt(consultType);
        if (service != null) {
            switch (service) {
                case STATUS_DNI:
                    title = getResources().getString(R.string.lbl_dni_title);
                    consult = getResources().getString(R.string.consult_type_dni);
                    break;
                case STATUS_PASSPORT:
                    title = getResources().getString(R.string.lbl_passport_title);
                    consult = getResources().getString(R.string.consult_type_passport);
                    break;
                case EXPIRATION_DNI:
                    title = getResources().getString(R.string.lbl_dni_expiration_title);
                    consult = getResources().getString(R.string.consult_type_expiration_dni);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setContent();
    }

    /**
     * Must run before setContent, which dereferences every field assigned here.
     */
    public void init(View view) {
        spSex = view.findViewById(R.id.sp_sex);
        spConsultType = view.findViewById(R.id.sp_consult_type);
        btnService = view.findViewById(R.id.btn_service);
        spConsultType = view.findViewById(R.id.sp_consult_type);
        etDni = view.findViewById(R.id.ed_input_search);
        llDni = view.findViewById(R.id.ll_dni_gender);
        llTicketNumber = view.findViewById(R.id.ll_ticket_number);
        llDocument = view.findViewById(R.id.ll_document);
        etTicket = view.findViewById(R.id.ed_input_ticket);
    }

    public void setContent() {

        // Tapping the background container hides the keyboard; the cast requires the host activity
        // to be a BaseActivity.
        llDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).hideSoftKeyboard();
            }
        });

        // SRC_ATOP tints only the opaque pixels of the field's background with colorPrimary.
        etDni.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        etDni.requestFocus();

        // The action bar is null-checked before the title is set, and the cast requires the host
        // to be a CheckDniActivity.
        if (getActivity() != null)
            if (((CheckDniActivity) getActivity()).getSupportActionBar() != null)
                ((CheckDniActivity) getActivity()).getSupportActionBar().setTitle(title);

        setGender();
        setConsultType();

        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkHelper.isConnected()) {
                    // For an ArrayAdapter the item id equals the position, so id 0 means a
                    // document search and any other value means a ticket search. The field
                    // validated is the one shown by the consult-type listener.
                    validateInput(spConsultType.getSelectedItemId() == 0 ? etDni : etTicket);
                } else {
                    getBaseActivity().showNoConnectionAlert();
                }
            }
        });
    }

    /**
     * When the text is empty the field shows the mandatory-field error and no request is sent;
     * otherwise executeService runs.
     */
    private void validateInput(EditText ed) {
        if (StringHelper.isEmpty(ed.getText().toString())) {
            ed.setError(getResources().getString(R.string.message_mandatory_field));
        } else {
            executeService();
        }
    }

    private void setConsultType() {

        spinnerAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, getResources().getStringArray(R.array.consult_type_array));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Expiration queries only work by document, so disabling the spinner keeps its selection
        // at the default first position.
        if ((consultType.equals(Services.EXPIRATION_DNI.getId()))) {
            spConsultType.setEnabled(false);
        }

        spConsultType.setAdapter(spinnerAdapter);
        spConsultType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows the document and sex row and hides the ticket row; for example,
                // position 1 hides the document row and shows the ticket row.
                llDni.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                llTicketNumber.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setGender() {

        spinnerAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, getResources().getStringArray(R.array.sex_array));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spSex.setAdapter(spinnerAdapter);

    }

    private void executeService() {

        // Shown before branching, and every response and error listener below dismisses it before
        // its isAdded check, so the dialog closes even when the fragment has gone.
        showProgressDialog();

        if (spConsultType.getSelectedItemId() == 0) {

            // In document mode the number is sent as an int, while tickets below are sent as a
            // BigInteger.
            final Integer dni = Integer.parseInt(etDni.getText().toString());
            // Any selected label other than Gender.MALE's string maps to FEMALE; for example, with
            // two sex entries the second always gives FEMALE.
            final Gender gender = spSex.getSelectedItem().toString().equals(Gender.MALE.toString()) ? Gender.MALE : Gender.FEMALE;

            // Both status services use the same call and result type, and only the consult string
            // set in onCreate tells them apart.
            if (consultType.equals(Services.STATUS_DNI.getId()) || consultType.equals(Services.STATUS_PASSPORT.getId())){

                ServiceController.getInstance().getCheckDocument(consult, dni, gender.getValue(), new Response.Listener<ConsultInteriorResult>() {
                    @Override
                    public void onResponse(ConsultInteriorResult response) {
                        dismissProgressDialog();
                        // A form that has left its screen drops the answer.
                        if (!isAdded()) return;

                        // A false Error flag opens the results screen with the response; a true
                        // flag keeps the user here with the generic error toast.
                        if (!response.Error) {
                            FragmentFlowHelper.gotoResults((CheckDniActivity) getActivity(), consultType, response, Transition.FROM_RIGHT_TO_LEFT.getId());
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are logged and the user sees the generic message. getMessage
                        // may be null.
                        if (error != null) {
                            if (error.getMessage() != null) {
                                Log.d("APP ERROR", error.getMessage());
                            }
                        }
                        dismissProgressDialog();
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else if (consultType.equals(Services.EXPIRATION_DNI.getId())) {
                ServiceController.getInstance().getCheckDniExpiration(consult, dni, gender.getValue(), new Response.Listener<ExpirationDniInteriorResult>() {
                    @Override
                    public void onResponse(ExpirationDniInteriorResult response) {
                        dismissProgressDialog();
                        if (!isAdded()) return;

                        // Only an error whose ErrorNro equals ERR_LOGIN_SERVICE stays here with a
                        // toast. Every other response, including errors with other numbers, goes
                        // to the expiration results screen, which receives the whole response.
                        if (response.Error && response.ErrorNro.equals(Constants.ERR_LOGIN_SERVICE)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
                        } else {
                            FragmentFlowHelper.gotoExpirationDniResults((CheckDniActivity) getActivity(), consultType, response, Transition.FROM_RIGHT_TO_LEFT.getId());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            if (error.getMessage() != null) {
                                Log.d("APP ERROR", error.getMessage());
                            }
                        }
                        dismissProgressDialog();
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {

            // Ticket branch: no sex is sent, and the text is parsed as a BigInteger so ticket
            // numbers longer than int range are accepted. EXPIRATION_DNI never reaches here
            // because its spinner stays at position 0.
            ServiceController.getInstance().getCheckDocumentByTicket(consult, new BigInteger(etTicket.getText().toString()), new Response.Listener<ConsultInteriorResult>() {
                @Override
                public void onResponse(ConsultInteriorResult response) {
                    dismissProgressDialog();
                    if (!isAdded()) return;

                    if (!response.Error) {
                        FragmentFlowHelper.gotoResults((CheckDniActivity) getActivity(), consultType, response, Transition.FROM_RIGHT_TO_LEFT.getId());
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        if (error.getMessage() != null) {
                            Log.d("APP ERROR", error.getMessage());
                        }
                    }
                    dismissProgressDialog();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
