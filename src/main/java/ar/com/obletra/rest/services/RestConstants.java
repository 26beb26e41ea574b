/*
 * Holds the server base addresses and the format strings that callers fill with String.format to
 * build request URLs. Placeholders are filled in order. The query fragments carry no leading
 * separator, while MININT_SERVER already ends with '?', so a fragment can be appended to it
 * directly.
 */
package ar.com.obletra.rest.services;

public class RestConstants {

    public static final String PROD = "https://www.store.example/";
    private static final String HML = "https://wwww.store.example/";

    private static final boolean IN_PROD = true;

    private static final String URL_SERVER = "https://www.store.example/admin/";
    private static final String ANSES_SERVER = "http://www.anses.com.ar/";
    public static final String MININT_SERVER = "https://www.interior.example/ws/?";

    /**
     * Two placeholders, user then key; for example, formatting with "u" and "k" gives
     * user=u&key=k.
     */
    public static final String GET_AUTH_USER_KEY = "user=%s&key=%s";

    public static final String GET_CONSULT_FIELDS = "consulta=%s&dni=%s&sexo=%s";
    public static final String GET_IDTRAMITE = "consulta=%s&idtramite=%s";
    public static final String GET_BOLETA = "consulta=%s&boleta=%s";
    /**
     * One placeholder; String.format(GET_SERVICE_DETAIL, "12") ends in tramite/12.
     */
    public static final String GET_SERVICE_DETAIL = "https://www.store.example/admin/tramite/%s";
    public static final String GET_NEWS = "https://www.store.example/admin/services/news";
    public static final String GET_PRODUCTS = "https://www.store.example/admin/services/products";
    public static final String GET_CATEGORIES = "https://www.store.example/admin/services/categories";
    /**
     * Formatting with a category id "7" appends /7 to the products path, unlike GET_PRODUCTS,
     * which takes no argument.
     */
    public static final String GET_PRODUCTS_CATEGORY = "https://www.store.example/admin/services/products/%s";

    public static final String MININT_TEST_USER = "";
    public static final String MININT_TEST_PASS = "";

    /**
     * Built once at class load by concatenating the private ANSES_SERVER base with the path; the
     * three placeholders take id, month and year in that order.
     */
    public static final String GET_CATEGORIA_CALENDARIO_SERVICE = ANSES_SERVER +
            "categoria-calendario/getHijosByMes/json?&id=%s&mes=%s&anio=%s";
}
