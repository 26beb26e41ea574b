/*
 * Holds a list of Product entries loaded from the KEY_NEWS preference or the bundled FILE_SERV
 * asset, refreshed in the background once six hours have passed. It also keeps a visit history
 * stored as JSON under KEY_SERV_HIST, newest visits first. It queues remote queries whose answers
 * reach the caller through Volley listeners: a service detail, a payment calendar that chains two
 * consecutive months into one list, and interior lookups. Each interior lookup first logs in for a
 * token, keeps it in the static MININT_TOKEN shared by all calls, then sends the actual query with
 * that token.
 */
package ar.com.obletra.controllers;

import android.util.Log;

import ar.com.obletra.R;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.helpers.StringHelper;
import ar.com.obletra.interfaces.PaymentCalendarListener;
import ar.com.obletra.models.ConsultInteriorResult;
import ar.com.obletra.models.ExpirationDniInteriorResult;
import ar.com.obletra.models.LoginInteriorResult;
import ar.com.obletra.models.PaymentCalendarService;
import ar.com.obletra.models.Product;
import ar.com.obletra.models.Service;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestApiServices;
import ar.com.obletra.rest.services.RestConstants;
import ar.com.obletra.rest.services.get.HGetConsultInteriorRequest;
import ar.com.obletra.rest.services.get.HGetExpirationDniRequest;
import ar.com.obletra.rest.services.get.HGetLoginInteriorRequest;
import ar.com.obletra.rest.services.get.HGetPaymentCalendarAnsesRequest;
import ar.com.obletra.rest.services.get.HGetServiceDetailRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ServiceController {
    private static final int MAX_SIZE = 20;

    /**
     * Created when the class loads; getInstance rebuilds it only while the field is null.
     */
    private static ServiceController mInstance = new ServiceController();

    /**
     * Static, so a token obtained by one lookup is reused by later ones. It starts empty, changes
     * only when isValidLogin accepts a new token, and keeps its old value when a login returns no
     * usable token.
     */
    private static String MININT_TOKEN = "";

    // now we need a list of services
    public List<Product> services = new ArrayList<Product>();
    /**
     * Empty until initHistory or createServiceHistoryList loads it; addServiceHistory and
     * clearServiceHistoryList write each of their changes back to preferences.
     */
    private List<Product> serviceHistoryList = new ArrayList<Product>();

    public ServiceController(){
        services = loadServices(Constants.KEY_NEWS);
    }

    public static synchronized ServiceController getInstance(){
        if(mInstance == null){
            mInstance = new ServiceController();
        }
        // we now return our singleton
        return mInstance;
    }

    /**
     * Stored JSON is parsed by parserNews and the asset by parserNewsList; an empty stored string
     * selects the asset.
     */
    private List<Product> loadServices(String preferenceNews) {
        String servicesPref = StorageHelper.getInstance().getPreferences(
                preferenceNews);

        if (!servicesPref.equals("") && servicesPref.length() != 0) {
            return ParserUtils.parserNews(servicesPref);
        } else {
            return loadFromDisk();
        }
    }

    private List<Product> loadFromDisk() {
        return ParserUtils.parserNewsList(FileHelper.loadJSONFromAsset(Constants.FILE_SERV));
    }

    /**
     * Seconds since the stored KEY_SERV_DAY time decide the refresh: stored 50000 and now 71600
     * give 21600, exactly six hours, so a request is queued. The answer is stored under KEY_NEWS
     * with the new time but is not put into the services field. An error leaves the time
     * unchanged, so each later call queues again.
     */
    public void updateServicesIfNeeded() {
        final Long lastUpdate = StorageHelper.getInstance().getLongPreferences(
                Constants.KEY_SERV_DAY);

        final Long current_day = System.currentTimeMillis() / 1000;
        Long updIn6Hours = current_day - lastUpdate;

        if (updIn6Hours >= 21600) { // se actualizo hace mas de 6 hs?
            HRequest request = RestApiServices.createGetNewsListRequest(
                    new Response.Listener<ArrayList<Product>>() {

                        @Override
                        public void onResponse(ArrayList<Product> response) {
                            String json = ParserUtils.parseToJSON(response);

                            StorageHelper.getInstance().putPreferences(Constants.KEY_NEWS,
                                    json);
                            StorageHelper.getInstance().putLongPreferences(
                                    Constants.KEY_SERV_DAY, current_day);
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            AppApplication.restEngine.addToRequestQueue(request);
        }
    }

    /**
     * Returns the current list at once; a refresh started here completes later and lands in
     * preferences only.
     */
    public List<Product> getServices() {
        updateServicesIfNeeded();

        return services;
    }

    /**
     * Returns the live list, so edits made through it reach preferences only at the next
     * addServiceHistory or clearServiceHistoryList call.
     */
    public List<Product> getServiceHistoryList() {
        return serviceHistoryList;
    }

    /**
     * Must run before addServiceHistory. Otherwise the history is still the empty initial list,
     * and the first add would save a one-entry list over the stored history.
     */
    public void initHistory() {
        createServiceHistoryList();
    }

    public void createServiceHistoryList() {
        String serviceHistoryListPrefences = StorageHelper.getInstance()
                .getPreferences(Constants.KEY_SERV_HIST);

        // No stored value, or an empty one, starts a fresh empty history; anything else is parsed
        // as JSON.
        if (serviceHistoryListPrefences == null || serviceHistoryListPrefences.length() == 0) {
            serviceHistoryList = new ArrayList<Product>();
        } else {
            serviceHistoryList = parseServiceHistory(serviceHistoryListPrefences);
        }
    }

    /**
     * Clears in memory first and then persists, so the stored history is emptied as well.
     */
    public void clearServiceHistoryList() {
        serviceHistoryList.clear();

        saveServiceHistoryList();
    }

    private void saveServiceHistoryList() {
        String json = ParserUtils.parseToJSON(serviceHistoryList);

        StorageHelper.getInstance().putPreferences(Constants.KEY_SERV_HIST, json);
    }

    private List<Product> parseServiceHistory(String json) {
        // The TypeToken keeps the List<Product> element type for the parser.
        Type typeOfT = new TypeToken<List<Product>>() {
        }.getType();

        return ParserUtils.parseFromJSON(json, typeOfT);
    }

    /**
     * Records a visit as a copy of the service dated now, first in the list; an earlier visit to
     * the same service is dropped, so each service appears once.
     */
    public void addServiceHistory(Product service) {
        // Walks backward so removing an index does not shift an unvisited entry. With matches at 2
        // and 3, index 3 goes first and index 2 is still correct; a forward walk would skip the
        // entry that moved into the removed slot.
        for (int i = serviceHistoryList.size() - 1; i >= 0; i--) {
            if (serviceHistoryList.get(i).id.equals(service.id)) {
                serviceHistoryList.remove(i);
            }
        }
        // Only id, title, introtext, image and youtube are taken from the argument. The date is
        // ParserUtils.parseDate of the current time, and the argument object itself is not changed
        // here.
        serviceHistoryList.add(0, new Product(service.id, service.title, service.introtext,
                ParserUtils.parseDate(new Date()), service.image, service.youtube));

        saveServiceHistoryList();
    }

    public boolean inServiceHistoryList(Service service) {
        return serviceHistoryList.indexOf(service) >= 0;
    }

    private List<Service> sortByDate(List<Service> list){
        // Sorts in place, newest first, because the comparator compares o2's date to o1's; the
        // returned list is the same object.
        Collections.sort(list, new Comparator<Service>() {
            @Override
            public int compare(Service o1, Service o2) {
                return o2.date.compareTo(o1.date);
            }
        });

        return list;
    }

    public void getServiceDetail(String tramite, Response.Listener<Service> success,
                                 Response.ErrorListener fail){
        // The tramite value becomes the last path segment of the detail URL.
        HGetServiceDetailRequest request = new HGetServiceDetailRequest(String.format("https://www.shop.example/admin/tramite/%s", tramite), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    public void getPaymentCalendarAnsesService(int tipo, int mes, int anio,
                                          Response.Listener<PaymentCalendarService> success, Response.ErrorListener fail) {
        // The template receives tipo, mes and anio in that order.
        HGetPaymentCalendarAnsesRequest request = new HGetPaymentCalendarAnsesRequest(String.format(RestConstants.GET_CATEGORIA_CALENDARIO_SERVICE, tipo, mes, anio), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    public void getLoginInteriorService(String user, String password,
                                                Response.Listener<LoginInteriorResult> success, Response.ErrorListener fail){
        // User and password are formatted into the GET_AUTH_USER_KEY path and appended to
        // MININT_SERVER. The check methods below call this with two empty strings.
        HGetLoginInteriorRequest request = new HGetLoginInteriorRequest(RestConstants.MININT_SERVER + String.format(RestConstants.GET_AUTH_USER_KEY, user, password), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    public void getConsultInteriorService(String token, String consulta, int dni, String sexo,
                                        Response.Listener<ConsultInteriorResult> success, Response.ErrorListener fail){
        // The token goes to the request separately from the URL, which is built from
        // GET_CONSULT_FIELDS with consulta, dni and sexo.
        HGetConsultInteriorRequest request = new HGetConsultInteriorRequest(token, RestConstants.MININT_SERVER + String.format(RestConstants.GET_CONSULT_FIELDS,consulta,dni,sexo), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    public void getExpirationDniService(String token, String consulta, int dni, String sexo,
                                          Response.Listener<ExpirationDniInteriorResult> success, Response.ErrorListener fail){
        // Uses the same URL template as the consult query, but this request type answers with an
        // ExpirationDniInteriorResult.
        HGetExpirationDniRequest request = new HGetExpirationDniRequest(token, RestConstants.MININT_SERVER + String.format(RestConstants.GET_CONSULT_FIELDS,consulta,dni,sexo), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }


    public void getCheckPassportByTicketService(String token, String consulta, BigInteger idtramite,
                                        Response.Listener<ConsultInteriorResult> success, Response.ErrorListener fail){

        // Uses the GET_IDTRAMITE template with consulta and idtramite; the answer is parsed as a
        // ConsultInteriorResult.
        HGetConsultInteriorRequest request = new HGetConsultInteriorRequest(token, RestConstants.MININT_SERVER + String.format(RestConstants.GET_IDTRAMITE,consulta,idtramite), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    public void getCheckDniByTicketService(String token, String consulta, BigInteger idtramite,
                                              Response.Listener<ConsultInteriorResult> success, Response.ErrorListener fail){
        // Uses the same request type as the passport check, but with the GET_BOLETA template.
        HGetConsultInteriorRequest request = new HGetConsultInteriorRequest(token, RestConstants.MININT_SERVER + String.format(RestConstants.GET_BOLETA,consulta,idtramite), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    /**
     * Logs in, then picks the query by comparing consulta with the consult_type_passport and
     * consult_type_dni string resources. A value matching neither sends no query, and neither
     * listener is called.
     */
    public void getCheckDocumentByTicket(final String consulta, final BigInteger idTramite, final Response.Listener<ConsultInteriorResult> respuesta,
                                final Response.ErrorListener error){

        getLoginInteriorService("", "", new Response.Listener<LoginInteriorResult>() {
                    @Override
                    public void onResponse(LoginInteriorResult response) {
                        if (isValidLogin(response)) {
                            MININT_TOKEN = response.Token;
                        }

                        // An empty token here means no login has ever been accepted; a non-empty
                        // one may be a token kept from an earlier login.
                        if (!MININT_TOKEN.equals("")) {
                            if(consulta.equals(AppApplication.getInstance().getResources().getString(R.string.consult_type_passport))){
                                getCheckPassportByTicketService(MININT_TOKEN, consulta, idTramite, respuesta, error);
                            }else if(consulta.equals(AppApplication.getInstance().getResources().getString(R.string.consult_type_dni))){
                                getCheckDniByTicketService(MININT_TOKEN, consulta, idTramite, respuesta, error);
                            }

                        } else {
                            // With no token, the caller hears through the success listener with
                            // Error set, not through the error listener.
                            ConsultInteriorResult result = new ConsultInteriorResult();
                            result.Error = true;

                            respuesta.onResponse(result);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // error handler
                    @Override
                    public void onErrorResponse(VolleyError loginError) {
                        // A failed login request is logged and passed to the caller's error
                        // listener.
                        if (loginError != null && loginError.getMessage() != null) {
                            Log.d("APP ERROR", loginError.getMessage());
                        }
                        error.onErrorResponse(loginError);
                    }
                });
    }

    /**
     * Follows the same login-then-query flow as getCheckDocumentByTicket, ending in
     * getConsultInteriorService whenever a token is available.
     */
    public void getCheckDocument(final String consulta, final int dni, final String sexo,
                                final Response.Listener<ConsultInteriorResult> respuesta,
                                 final Response.ErrorListener error){

        getLoginInteriorService("", "", new Response.Listener<LoginInteriorResult>() {
                    @Override
                    public void onResponse(LoginInteriorResult response) {
                        if (isValidLogin(response)) {
                            MININT_TOKEN = response.Token;
                        }

                        if (!MININT_TOKEN.equals("")) {
                            getConsultInteriorService(MININT_TOKEN, consulta, dni, sexo, respuesta, error);
                        } else {
                            ConsultInteriorResult result = new ConsultInteriorResult();
                            result.Error = true;

                            respuesta.onResponse(result);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // error handler
                    @Override
                    public void onErrorResponse(VolleyError loginError) {
                        if (loginError != null && loginError.getMessage() != null) {
                            Log.d("APP ERROR", loginError.getMessage());
                        }
                        error.onErrorResponse(loginError);
                    }
                });
    }

    /**
     * Follows the same login-then-query flow, ending in getExpirationDniService.
     */
    public void getCheckDniExpiration(final String consulta, final int dni, final String sexo,
                                 final Response.Listener<ExpirationDniInteriorResult> respuesta,
                                 final Response.ErrorListener error){

        getLoginInteriorService("", "", new Response.Listener<LoginInteriorResult>() {
                    @Override
                    public void onResponse(LoginInteriorResult response) {
                        if (isValidLogin(response)) {
                            MININT_TOKEN = response.Token;
                        }

                        if (!MININT_TOKEN.equals("")) {
                            getExpirationDniService(MININT_TOKEN, consulta, dni, sexo, respuesta, error);
                        } else {
                            ExpirationDniInteriorResult result = new ExpirationDniInteriorResult();
                            result.Error = true;
                            // Marks the failure with ERR_LOGIN_SERVICE, a number the other two
                            // check methods do not set on their failure results.
                            result.ErrorNro= Constants.ERR_LOGIN_SERVICE;

                            respuesta.onResponse(result);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // error handler
                    @Override
                    public void onErrorResponse(VolleyError loginError) {
                        if (loginError != null && loginError.getMessage() != null) {
                            Log.d("APP ERROR", loginError.getMessage());
                        }
                        error.onErrorResponse(loginError);
                    }
                });
    }

    /**
     * Fetches the given month and the month after, one request after the other; the second is sent
     * only after the first succeeds.
     */
    public void getPayment(final int id, final int month, final int year, final PaymentCalendarListener<ArrayList<PaymentCalendarService>> listener){
        getPaymentCalendarAnsesService(id, month, year, new Response.Listener<PaymentCalendarService>() {
            @Override
            public void onResponse(final PaymentCalendarService paymentCalendarService) {
                // Wraps December into January of the next year: month 12 of year Y gives nextMonth
                // 1 and nextYear Y+1, while month 5 gives month 6 of the same year. Months outside
                // 1 to 12 are not checked, so 13 becomes 14.
                int nextMonth = (month+1);
                int nextYear = year;
                if(nextMonth==13){
                    nextYear++;
                    nextMonth=1;
                }

                getPaymentCalendarAnsesService(id, nextMonth, nextYear, new Response.Listener<PaymentCalendarService>() {
                    @Override
                    public void onResponse(PaymentCalendarService paymentCalendarService2) {
                        // The list holds exactly two entries, requested month first; a failure of
                        // either request gives the listener null instead.
                        ArrayList<PaymentCalendarService> arrayList = new ArrayList<PaymentCalendarService>();

                        arrayList.add(paymentCalendarService);
                        arrayList.add(paymentCalendarService2);
                        listener.getResult(arrayList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.getMessage() != null) {
                            Log.d("APP ERROR", error.getMessage());
                        }

                        listener.getResult(null);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    Log.d("APP ERROR", error.getMessage());
                }

                listener.getResult(null);
            }
        });
    }

    /**
     * True only for a non-null, error-free answer with a non-empty token that differs from
     * MININT_TOKEN. A repeat of the current token returns false, which leaves MININT_TOKEN as it
     * is, so the caller still uses that token.
     */
    private Boolean isValidLogin(LoginInteriorResult response) {
        if(response!=null && !response.Error && response.Token!=null && !response.Token.equals("") && !response.Token.equals(MININT_TOKEN)){
            return true;
        }else{
            return false;
        }

    }

    private List<Product> getService() {
        return services;
    }

    /**
     * Normalises both sides before comparing. The query has hyphens turned into spaces and is
     * lowercased; each title loses its parentheses, is lowercased and then goes through
     * StringHelper.stripAccents. For example, the query "Licencia-Nueva" becomes "licencia nueva",
     * and the title "Licencia (Nueva)" becomes "licencia nueva" before stripAccents. The first
     * equal title wins; null means none matched.
     */
    public Integer getIdByTitle(String title) {
        title = title.replace('-', ' ');
        title = title.toLowerCase();

        for(Product service : services){
            if(StringHelper.stripAccents(service.title.replace("(","").replace(")","").toLowerCase()).equals(title)){
                return service.id;
            }
        }

        return null;
    }

}
