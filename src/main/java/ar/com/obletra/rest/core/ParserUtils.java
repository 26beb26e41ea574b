/*
 * Converts the app's REST JSON responses into model objects and converts dates between strings and
 * Date values. Generic Gson helpers map whole objects. Most list parsers walk org.json arrays by
 * hand, reading either a bare top-level array or the array under the "results" key, and build one
 * model per element. The login and DNI-expiry parsers read a boolean Error flag first, then fill
 * either the error fields or the success fields. Every method is static and no mutable state is
 * shared. The model parsers built on org.json catch JSONException and return whatever was filled
 * before the failure.
 */
package ar.com.obletra.rest.core;

import android.util.Log;

import ar.com.obletra.models.Category;
import ar.com.obletra.models.Consult;
import ar.com.obletra.models.ConsultResult;
import ar.com.obletra.models.ExpirationDniInteriorResult;
import ar.com.obletra.models.ExpirationDniResponse;
import ar.com.obletra.models.LoginInteriorResult;
import ar.com.obletra.models.Product;
import ar.com.obletra.models.ProductResult;
import ar.com.obletra.models.Service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the different JSON responses used by the app.
 */
public class ParserUtils {

    public static final String TAG = "ParserUtils";

    /**
     * ISO-like local date-time with a literal T and no zone or fractional seconds. Because the
     * formatters below are built without a zone, such strings are read and written in the device's
     * default time zone.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Day-month-year pattern with hyphens, for callers that pass it to parseDate(JSONObject,
     * String, String) or parseDate(Date, String).
     */
    public static final String DATE_FORMAT_SERVICE = "dd-MM-yyyy";

    // LoginInterior
    public static final String TAG_ERROR = "Error";
    /**
     * The error number and error string keys are read only when the Error flag is true. The token
     * key is read only when it is false.
     */
    public static final String TAG_ERROR_NRO = "ErrorNro";
    public static final String TAG_ERROR_STRING = "ErrorString";
    public static final String TAG_TOKEN = "Token";

    // Dni Interior
    public static final String TAG_RESPONSE = "respuesta";
    /**
     * Keys inside the nested "respuesta" object, read only on the success branch of
     * parseExpirationDni.
     */
    public static final String TAG_IDTRAMITE = "idtramite";
    public static final String TAG_LETTER = "letra";
    public static final String TAG_EXPIRATION = "vencimiento";

    // Service detail
    public static final String TAG_ID = "id";
    /**
     * Only the keys from id through validity, plus alias, are read by parseServiceDetail. The list
     * parser reads "images" as a literal instead.
     */
    public static final String TAG_TITLE = "title";
    public static final String TAG_BODY = "body";
    public static final String TAG_ACTIONS = "actions";
    public static final String TAG_ASSISTANCES = "assistances";
    public static final String TAG_HOW_TO = "how_to";
    public static final String TAG_COSTS = "costs";
    public static final String TAG_WHEN = "when";
    public static final String TAG_WHERE = "where";
    public static final String TAG_OBSERVATIONS = "observations";
    public static final String TAG_WHO = "who";
    public static final String TAG_REQUIREMENTS = "requirements";
    public static final String TAG_DELIVERY_TIME = "delivery_time";
    public static final String TAG_VALIDITY = "validity";
    public static final String TAG_IMAGES = "images";
    public static final String TAG_ALIAS = "alias";
    public static final String TAG_URL = "url";

    // All
    public static final String TAG_RESULTS = "results";

    /**
     * Transforms into JSON an object.
     *
     * @param object the object.
     * @return the JSON.
     */
    public static String parseToJSON(Object object) {
        // A fresh Gson per call keeps the helper stateless. Gson serialises a null object as the
        // text "null".
        Gson gson = new Gson();
        return gson.toJson(object);

    }

    /**
     * Transforms a JSON into an object.
     *
     * @param json  the JSON.
     * @param clazz the class.
     * @param <T>   the type.
     * @return the object.
     */
    public static <T> T parseFromJSON(final String json, final Class<T> clazz) {
        // Gson returns null for a null or empty json string, so callers must handle a null result.
        // Malformed input throws Gson's unchecked JsonSyntaxException, which is not caught here.
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * Transforms a JSON into an object.
     *
     * @param json the JSON.
     * @param type the type.
     * @param <T>  the class.
     * @return the object.
     */
    public static <T> T parseFromJSON(final String json, final Type type) {
        // Use this overload for generic targets such as a List of models built with a TypeToken. A
        // Class argument cannot carry type parameters because of erasure, so Gson would not know
        // the element type.
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Returns null both when the key is absent and when it holds JSON null, because isNull is true
     * in both cases. org.json's own optString would give a string instead.
     */
    public static String optString(final JSONObject object, final String name) {
        if (object.isNull(name)) {
            return null;
        }

        return object.optString(name, null);
    }

    /**
     * The isNull check runs first, so a missing key or a JSON null yields null, not the fallback.
     */
    public static String optString(final JSONObject object, final String name, final String fallback) {
        if (object.isNull(name)) {
            return null;
        }

        return object.optString(name, fallback);
    }

    /**
     * Shorthand for parseDate with DATE_TIME_FORMAT. It inherits that method's null results for
     * missing, null or unparseable values.
     */
    public static Date parseDateTime(final JSONObject object, final String name) {
        return parseDate(object, name, DATE_TIME_FORMAT);
    }

    /**
     * Reads the value through this class's optString, so a missing or JSON-null key returns null
     * without attempting a parse. A parse failure is logged and also returns null, so callers
     * cannot tell absent from malformed.
     */
    public static Date parseDate(final JSONObject object, final String name, final String format) {
        final String input = optString(object, name);
        if (input != null) {
            try {
                // A new SimpleDateFormat per call avoids sharing one instance across threads,
                // since SimpleDateFormat is not thread-safe.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                // SimpleDateFormat is lenient by default and parses from the start of the string,
                // so out-of-range fields roll over and trailing text after the pattern is ignored.
                return simpleDateFormat.parse(input);
            } catch (ParseException exception) {
                Log.e(TAG, exception.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Same parsing as the JSON-field variant, but on a raw string. It always uses
     * DATE_TIME_FORMAT, and a null input returns null without logging.
     */
    public static Date parseDate(String strJson) {
        if (strJson != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                return simpleDateFormat.parse(strJson);
            } catch (ParseException exception) {
                Log.e(TAG, exception.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Formats with the given pattern in the default time zone. A null date makes SimpleDateFormat
     * throw NullPointerException, so callers must pass a non-null value.
     */
    public static String parseDate(final Date date, final String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * The inverse of parseDate(String): output in DATE_TIME_FORMAT can be read back by it, down to
     * whole seconds.
     */
    public static String parseDate(final Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        return simpleDateFormat.format(date);
    }

    /**
     * Fields are filled in order with getString, which throws on the first missing key. The catch
     * then returns the Service with earlier fields set and later ones left at their defaults. The
     * response's toString must yield a JSON object text.
     */
    public static Service parseServiceDetail(Object response) {

        Service serviceDetail = new Service();

        try {
            JSONObject jobj = new JSONObject(response.toString());
            serviceDetail.id = jobj.getString(TAG_ID);
            serviceDetail.title = jobj.getString(TAG_TITLE);
            serviceDetail.body = jobj.getString(TAG_BODY);
            serviceDetail.actions = jobj.getString(TAG_ACTIONS);
            serviceDetail.assistances = jobj.getString(TAG_ASSISTANCES);
            serviceDetail.how_to = jobj.getString(TAG_HOW_TO);
            serviceDetail.costs = jobj.getString(TAG_COSTS);
            serviceDetail.when = jobj.getString(TAG_WHEN);
            serviceDetail.where = jobj.getString(TAG_WHERE);
            serviceDetail.observations = jobj.getString(TAG_OBSERVATIONS);
            serviceDetail.who = jobj.getString(TAG_WHO);
            serviceDetail.requirements = jobj.getString(TAG_REQUIREMENTS);
            serviceDetail.delivery_time = jobj.getString(TAG_DELIVERY_TIME);
            serviceDetail.validity = jobj.getString(TAG_VALIDITY);
            serviceDetail.alias = jobj.getString(TAG_ALIAS);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serviceDetail;
    }

    /**
     * Expects a bare top-level array. optString turns a missing key into an empty string rather
     * than null. If an element is not an object, the loop stops and the services added so far are
     * returned.
     */
    public static ArrayList<Service> parserServiceList(String json) {
        JSONArray list = null;
        ArrayList<Service> listService = new ArrayList<Service>();
        try {
            list = new JSONArray(json);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                String id = jobj.optString("id");
                String title = jobj.optString("title");
                String body = jobj.optString("body");
                String images = jobj.optString("images");
                Service service = new Service(id, title, body, images);
                listService.add(service);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listService;
    }

    /**
     * Expects an object whose "results" key holds the array. If that key is missing, getJSONArray
     * throws and an empty list is returned.
     */
    public static ArrayList<Category> parserCategoriesList(String json) {
        JSONArray list = null;
        ArrayList<Category> categories = new ArrayList<Category>();
        try {
            JSONObject jobjAll = new JSONObject(json);
            list = jobjAll.getJSONArray(TAG_RESULTS);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                String id = jobj.optString("id");
                String title = jobj.optString("title");
                String introtext = jobj.optString("introtext");
                Category category = new Category(id, title, introtext);
                categories.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Same per-element mapping as parserCategoriesList, but for a bare top-level array instead of
     * one wrapped under "results".
     */
    public static ArrayList<Category> parserCategoryList(String json) {
        JSONArray list = null;
        ArrayList<Category> listService = new ArrayList<Category>();
        try {
            list = new JSONArray(json);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                String id = jobj.optString("id");
                String title = jobj.optString("title");
                String introtext = jobj.optString("introtext");
                Category category = new Category(id, title, introtext);
                listService.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listService;
    }

    /**
     * Maps the whole response onto ProductResult with Gson. Here the TypeToken type is equivalent
     * to ProductResult.class. A null or empty json makes fromJson return null, so the results
     * dereference requires a non-empty object. Malformed JSON throws instead of being caught.
     */
    public static List<Product> parseProducts(String json) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ProductResult>() {
        }.getType();
        ProductResult results = gson.fromJson(json, listType);

        return results.results;
    }

    /**
     * Wrapped-array variant of the product parser. optInt gives 0 for a missing or non-numeric id.
     * The ten values are passed to the Product constructor in the order read.
     */
    public static ArrayList<Product> parserProductList(String json) {
        JSONArray list = null;
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            JSONObject jobjAll = new JSONObject(json);
            list = jobjAll.getJSONArray(TAG_RESULTS);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                Integer id = jobj.optInt("id");
                String code = jobj.optString("code");
                String image = jobj.optString("image");
                String introtext = jobj.optString("introtext");
                String category = jobj.optString("category");
                String textfull = jobj.optString("textfull");
                String equivalences = jobj.optString("equivalences");
                String mark = jobj.optString("mark");
                String dateUpdate = jobj.optString("dateUpdate");
                String price = jobj.optString("price");
                Product product = new Product(id, code, image, introtext, category, textfull, equivalences, mark, dateUpdate, price);
                products.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Builds Product objects from news items under "results". The six-argument constructor
     * receives id, title, introtext, dateAdd, image, youtube, an order that differs from the order
     * the fields are read.
     */
    public static ArrayList<Product> parserNewsList(String json) {
        JSONArray list = null;
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            JSONObject jobjAll = new JSONObject(json);
            list = jobjAll.getJSONArray(TAG_RESULTS);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                Integer id = jobj.optInt("id");
                String title = jobj.optString("title");
                String image = jobj.optString("image");
                String introtext = jobj.optString("introtext");
                String dateAdd = jobj.optString("dateAdd");
                // The youtube value is passed through so the Product always gets a string for it.
                String youtube = jobj.optString("youtube") != null ? jobj.optString("youtube") : "";
                Product product = new Product(id, title, introtext, dateAdd, image, youtube);
                products.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Bare-array counterpart of parserNewsList, with identical per-item mapping and argument
     * order.
     */
    public static ArrayList<Product> parserNews(String json) {
        JSONArray list = null;
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            list = new JSONArray(json);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                Integer id = jobj.optInt("id");
                String title = jobj.optString("title");
                String image = jobj.optString("image");
                String introtext = jobj.optString("introtext");
                String dateAdd = jobj.optString("dateAdd");
                String youtube = jobj.optString("youtube") != null ? jobj.optString("youtube") : "";
                Product product = new Product(id, title, introtext, dateAdd, image, youtube);
                products.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Bare-array counterpart of parserProductList, with the same ten fields, the same constructor
     * order and optInt giving 0 for an absent id.
     */
    public static ArrayList<Product> parserProductsList(String json) {
        JSONArray list = null;
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            list = new JSONArray(json);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                Integer id = jobj.optInt("id");
                String code = jobj.optString("code");
                String image = jobj.optString("image");
                String introtext = jobj.optString("introtext");
                String category = jobj.optString("category");
                String textfull = jobj.optString("textfull");
                String equivalences = jobj.optString("equivalences");
                String mark = jobj.optString("mark");
                String dateUpdate = jobj.optString("dateUpdate");
                String price = jobj.optString("price");
                Product product = new Product(id, code, image, introtext, category, textfull, equivalences, mark, dateUpdate, price);
                products.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Items are gathered in a local list and copied into results.consults only after the whole
     * loop finishes. A JSONException on any element therefore leaves results.consults without any
     * of the parsed items, unlike the list parsers above, which keep a partial list.
     */
    public static ConsultResult parserConsult(String json) {
        JSONArray list = null;
        ConsultResult results = new ConsultResult();
        List<Consult> consults = new ArrayList<Consult>();
        try {
            JSONObject jobjAll = new JSONObject(json);
            list = jobjAll.getJSONArray(TAG_RESULTS);

            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);

                String id = jobj.optString("id");
                String title = jobj.optString("title");
                String body = jobj.optString("body");
                String url = jobj.optString("url");
                Consult consult = new Consult(id, title, body, url);
                consults.add(consult);
            }
            results.consults.addAll(consults);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * The Error flag chooses which fields are read. When it is true, ErrorNro and ErrorString are
     * read. When it is false, the nested "respuesta" object supplies idtramite, letra and
     * vencimiento, all as strings. A missing key stops parsing and returns the partly filled
     * result.
     */
    public static ExpirationDniInteriorResult parseExpirationDni(Object response) {
        ExpirationDniInteriorResult expiration = new ExpirationDniInteriorResult();
        try {
            JSONObject jobj = new JSONObject(response.toString());
            expiration.Error = jobj.getBoolean(TAG_ERROR);
            if (expiration.Error) {
                expiration.ErrorNro = jobj.getInt(TAG_ERROR_NRO);
                expiration.ErrorString = jobj.getString(TAG_ERROR_STRING);

            } else {
                JSONObject tokens = jobj.getJSONObject(TAG_RESPONSE);
                ExpirationDniResponse respuesta = new ExpirationDniResponse();
                respuesta.idtramite = tokens.getString(TAG_IDTRAMITE);
                respuesta.letra = tokens.getString(TAG_LETTER);
                respuesta.vencimiento = tokens.getString(TAG_EXPIRATION);

                // respuesta is attached only after all three strings are read. If one is missing,
                // expiration.respuesta keeps its default instead of pointing at a half-filled
                // response.
                expiration.respuesta = respuesta;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expiration;
    }

    /**
     * Same Error-flag branching as parseExpirationDni. On success only Token is set. If the Error
     * key itself is absent, getBoolean throws and the result keeps its default field values.
     */
    public static LoginInteriorResult parseLoginInterior(Object response) {
        LoginInteriorResult login = new LoginInteriorResult();
        try {
            JSONObject jobj = new JSONObject(response.toString());
            login.Error = jobj.getBoolean(TAG_ERROR);
            if (login.Error) {
                login.ErrorNro = jobj.getInt(TAG_ERROR_NRO);
                login.ErrorString = jobj.getString(TAG_ERROR_STRING);

            } else {
                String token = jobj.getString(TAG_TOKEN);
                login.Token = token;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login;
    }
}
