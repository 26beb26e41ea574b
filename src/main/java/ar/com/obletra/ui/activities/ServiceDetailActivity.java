/*
 * Shows the details of one service as HTML in a WebView and links to an in-app tool for services
 * that have one. The service id from the intent is fetched through ServiceController. Its sections
 * are rendered by FileHelper from a static map of section ids to headings, which setMap must fill
 * before the fetch is started. The result is wrapped in a page template, its relative site links
 * are made absolute against the production root, and it is loaded into the WebView. A retry text
 * refetches when online. The action button opens a payment calendar or a document-check screen,
 * depending on which Services value the id matches. The share item sends a link built from the
 * service id.
 */
package ar.com.obletra.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ServiceController;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.helpers.Services;
import ar.com.obletra.models.Service;
import ar.com.obletra.rest.services.RestConstants;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceDetailActivity extends BaseActivity {

    private WebView webView;
    private TextView tvRetry;
    private Button btnService;
    private Toolbar toolbar;
    private RelativeLayout rlWebView;

    private Service service;

    /**
     * Static map of section element ids to their headings, shared by all instances and rebuilt by
     * setMap each time the screen gets extras.
     */
    private static Map<String, String> mapDivs;
    /**
     * Service id from the intent as a string; it is parsed with Integer.parseInt for the Services
     * checks, which throws NumberFormatException unless it holds a decimal integer.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        init();
        setContent();
    }

    /**
     * Starts the detail fetch; the first call comes from setContent and later ones come from the
     * retry text, each showing the container and the progress dialog again.
     */
    private void setService() {

        rlWebView.setVisibility(View.VISIBLE);
        showProgressDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels every pending request in the shared rest engine,
                // not only this fetch, then hides the container.
                AppApplication.restEngine.cancellAllRequests();
                rlWebView.setVisibility(View.GONE);
            }
        });

        ServiceController.getInstance().getServiceDetail(id, new Response.Listener<Service>() {
            @Override
            public void onResponse(Service response) {
                // A null response is treated like an error: the dialog is closed and the container
                // hidden.
                if (response != null) {
                    service = response;

                    String servicePart =
                            FileHelper.loadServiceDetailHTML(Constants.SERVICE_DETAIL_CONTAINER, mapDivs, service);


                    // The template resource takes the title and the rendered sections as its two
                    // format arguments, so both go into one page.
                    String vw = getResources().getString(R.string.vw_html_detail_service, response.title, servicePart);
                    // relative site links are rewritten to absolute ones
                    vw = vw.replace("href=\"/sites", "href=\"" + RestConstants.PROD + "/sites");

                    // The asset base URI lets relative references in the page resolve against app
                    // assets; the empty last argument is the history URL.
                    webView.loadDataWithBaseURL(Constants.BASE_ASSET_URI,
                            vw, Constants.MIME_HTML, Constants.ENCODING_UTF8, "");
                    dismissProgressDialog();
                    rlWebView.setVisibility(View.VISIBLE);

                    // The button appears only when the id matches a Services value; otherwise it
                    // keeps its layout visibility.
                    if (Services.exists(Integer.parseInt(id))) {
                        btnService.setVisibility(View.VISIBLE);
                        btnService.setText(getString(R.string.btn_service));
                    }

                } else {
                    dismissWebView();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWebView();
            }
        });

    }

    /**
     * hide progress dialog and webview
     */
    private void dismissWebView() {
        dismissProgressDialog();
        rlWebView.setVisibility(View.GONE);
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar_state_detail);
        webView = findViewById(R.id.wv_detail);
        tvRetry = findViewById(R.id.tv_retry);
        btnService = findViewById(R.id.btn_service);
        rlWebView = findViewById(R.id.rl_wv);
    }

    public void setContent() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.lb_service));
        }

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches only when connected; otherwise the no-connection alert is shown
                // and nothing is requested.
                if (NetworkHelper.isConnected()) {
                    setService();
                } else {
                    showNoConnectionAlert();
                }
            }
        });

        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString(Constants.ARG_ID);
            // setMap must run before setService because the response handler passes mapDivs to
            // FileHelper.
            setMap();
            setService();

            btnService.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen));
            btnService.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetworkHelper.isConnected()) {
                        Bundle b = new Bundle();
                        // Ids without a Services value give null and the click does nothing; the
                        // default branch ignores the remaining enum values.
                        Services odService = Services.getServicesFromInt(Integer.parseInt(id));

                        if (odService != null) {
                            switch (odService) {
                                case PAYMENT_CALENDAR_ANSES:
                                    // The payment calendar screen is opened without a bundle,
                                    // unlike the three document checks below.
                                    IntentHelper.goToPaymentCalendarAnsesServiceActivity(activity);
                                    break;

                                case STATUS_DNI:
                                    // The three document checks share one activity and differ only
                                    // by the CONSULT_TYPE id placed in the bundle.
                                    b.putInt(Constants.CONSULT_TYPE, Services.STATUS_DNI.getId());
                                    IntentHelper.goToCheckDocumentActivity(activity, b);
                                    break;

                                case STATUS_PASSPORT:
                                    b.putInt(Constants.CONSULT_TYPE, Services.STATUS_PASSPORT.getId());
                                    IntentHelper.goToCheckDocumentActivity(activity, b);
                                    break;

                                case EXPIRATION_DNI:
                                    b.putInt(Constants.CONSULT_TYPE, Services.EXPIRATION_DNI.getId());
                                    IntentHelper.goToCheckDocumentActivity(activity, b);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        showNoConnectionAlert();
                    }
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater m = getMenuInflater();
        m.inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the toolbar home action, goes to the base class.
        if(item.getItemId() != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }

        // The alias is checked but not used in the link; without it, or before a service has
        // loaded, nothing is shared.
        if(service != null && service.alias != null) {
            // The link is the production root followed directly by the service id and "/producto",
            // so an id of 42 gives PROD + "42/producto" with no separator added.
            final String shareUrl = RestConstants.PROD + service.id + "/producto";
            IntentHelper.shareItem(this, getResources().getString(R.string.share_msg, shareUrl), "");
        }

        return true;
    }

    private void setMap() {
        // LinkedHashMap keeps the insertion order of these eleven id and heading pairs; if two id
        // resources held the same string, the later put would replace the earlier heading.
        mapDivs = new LinkedHashMap<>();
        mapDivs.put(getString(R.string.detail_service_body_id), getString(R.string.detail_service_body_title));
        mapDivs.put(getString(R.string.detail_service_how_to_id), getString(R.string.detail_service_how_to_title));
        mapDivs.put(getString(R.string.detail_service_requirements_id), getString(R.string.detail_service_requirements_title));
        mapDivs.put(getString(R.string.detail_service_costs_id), getString(R.string.detail_service_costs_title));
        mapDivs.put(getString(R.string.detail_service_who_id), getString(R.string.detail_service_who_title));
        mapDivs.put(getString(R.string.detail_service_validity_id), getString(R.string.detail_service_validity_title));
        mapDivs.put(getString(R.string.detail_service_assistances_id), getString(R.string.detail_service_assistances_title));
        mapDivs.put(getString(R.string.detail_service_delivery_time_id), getString(R.string.detail_service_delivery_time_title));
        mapDivs.put(getString(R.string.detail_service_observations_id), getString(R.string.detail_service_observations_title));
        mapDivs.put(getString(R.string.detail_service_where_id), getString(R.string.detail_service_where_title));
        mapDivs.put(getString(R.string.detail_service_actions_id), getString(R.string.detail_service_actions_title));
    }

}
