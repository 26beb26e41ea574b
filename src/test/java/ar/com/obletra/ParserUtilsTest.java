/*
 * Fixes how ParserUtils reads server answers. Each model type has one parser for a list wrapped in
 * a results object and another for a bare array, and each returns an empty list when given the
 * other shape. The tests also pin how the service-detail parser reads fields in sequence, and how
 * the two answers with an Error flag fill either their data or their error fields.
 */
package ar.com.obletra;

import ar.com.obletra.models.Category;
import ar.com.obletra.models.ExpirationDniInteriorResult;
import ar.com.obletra.models.LoginInteriorResult;
import ar.com.obletra.models.Product;
import ar.com.obletra.models.Service;
import ar.com.obletra.rest.core.ParserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilsTest {

    /**
     * Puts one JSON item inside a results array, the wrapped shape.
     */
    private static String wrapped(String item) {
        return "{\"results\":[" + item + "]}";
    }

    /**
     * Puts one JSON item in a bare array, the shape read by the second parser of each pair.
     */
    private static String bare(String item) {
        return "[" + item + "]";
    }

    @Test
    public void wrappedAndBareListsEachHaveTheirOwnParser() {
        String product = "{\"id\":101,\"code\":\"FA-220\",\"image\":\"img/p/1/filtro-aceite.jpg\","
                + "\"introtext\":\"Filtro de aceite\",\"category\":\"1\",\"price\":\"$ 4.850\"}";
        List<Product> products = ParserUtils.parserProductList(wrapped(product));
        assertEquals(101, (int) products.get(0).id);
        assertEquals("FA-220", products.get(0).code);
        assertEquals("img/p/1/filtro-aceite.jpg", products.get(0).image);
        assertEquals("1", products.get(0).category);
        assertEquals("$ 4.850", products.get(0).price);
        // Equal JSON forms show that the wrapped and bare parsers build the same product.
        assertEquals(ParserUtils.parseToJSON(products), ParserUtils.parseToJSON(ParserUtils.parserProductsList(bare(product))));
        // Each parser given the other shape yields an empty list rather than failing.
        assertTrue(ParserUtils.parserProductList(bare(product)).isEmpty());
        assertTrue(ParserUtils.parserProductsList(wrapped(product)).isEmpty());

        String news = "{\"id\":1527,\"title\":\"Estado DNI\",\"image\":\"images/tramites/dni.png\","
                + "\"introtext\":\"Averiguá en qué etapa está tu DNI.\",\"dateAdd\":\"2024-02-18 11:15:00\"}";
        List<Product> services = ParserUtils.parserNewsList(wrapped(news));
        assertEquals("Estado DNI", services.get(0).title);
        assertEquals("images/tramites/dni.png", services.get(0).image);
        assertEquals("Averiguá en qué etapa está tu DNI.", services.get(0).introtext);
        assertEquals("2024-02-18 11:15:00", services.get(0).dateAdd);
        // A field absent from the item comes back as an empty string, not null.
        assertEquals("", services.get(0).youtube);
        assertEquals(ParserUtils.parseToJSON(services), ParserUtils.parseToJSON(ParserUtils.parserNews(bare(news))));
        assertTrue(ParserUtils.parserNewsList(bare(news)).isEmpty());
        assertTrue(ParserUtils.parserNews(wrapped(news)).isEmpty());

        // The category id is a JSON string here, unlike the numeric product id.
        String category = "{\"id\":\"2\",\"title\":\"Frenos\",\"introtext\":\"Pastillas y discos.\"}";
        Category frenos = ParserUtils.parserCategoriesList(wrapped(category)).get(0);
        assertEquals("2", frenos.id);
        assertEquals("Frenos", frenos.title);
        assertEquals("Pastillas y discos.", frenos.introtext);
        assertEquals(ParserUtils.parseToJSON(frenos), ParserUtils.parseToJSON(ParserUtils.parserCategoryList(bare(category)).get(0)));
        assertTrue(ParserUtils.parserCategoriesList(bare(category)).isEmpty());
        assertTrue(ParserUtils.parserCategoryList(wrapped(category)).isEmpty());
    }

    @Test
    public void serviceDetailStopsAtTheFirstMissingField() {
        // The null actions value is read as the text "null". Reading stops at assistances, the
        // first field the answer lacks, so how_to and alias stay null even though the answer
        // carries them.
        Service detail = ParserUtils.parseServiceDetail("{\"id\":\"88\",\"title\":\"Estado de pasaporte\","
                + "\"body\":\"<p>Consultá tu pasaporte.</p>\",\"actions\":null,\"how_to\":\"Con tu DNI.\",\"alias\":\"pasaporte\"}");
        assertEquals("88", detail.id);
        assertEquals("Estado de pasaporte", detail.title);
        assertEquals("<p>Consultá tu pasaporte.</p>", detail.body);
        assertEquals("null", detail.actions);
        assertNull(detail.assistances);
        assertNull(detail.how_to);
        assertNull(detail.alias);
    }

    @Test
    public void interiorAnswersAreReadByTheirErrorFlag() {
        // A false Error flag fills the token and leaves ErrorNro null. A true flag fills ErrorNro
        // and ErrorString and leaves the token null, even though the answer carries one.
        LoginInteriorResult login = ParserUtils.parseLoginInterior("{\"Error\":false,\"Token\":\"9f86d081\"}");
        assertFalse(login.Error);
        assertEquals("9f86d081", login.Token);
        assertNull(login.ErrorNro);
        login = ParserUtils.parseLoginInterior("{\"Error\":true,\"ErrorNro\":1,\"ErrorString\":\"Token inválido\",\"Token\":\"x\"}");
        assertTrue(login.Error);
        assertEquals(1, (int) login.ErrorNro);
        assertEquals("Token inválido", login.ErrorString);
        assertNull(login.Token);

        // The DNI expiration answer follows the same rule. Its nested respuesta is read when Error
        // is false, and is null rather than empty when Error is true.
        ExpirationDniInteriorResult expiration = ParserUtils.parseExpirationDni("{\"Error\":false,"
                + "\"respuesta\":{\"idtramite\":\"512345678\",\"letra\":\"A\",\"vencimiento\":\"15/08/2031\"}}");
        assertFalse(expiration.Error);
        assertEquals("512345678", expiration.respuesta.idtramite);
        assertEquals("A", expiration.respuesta.letra);
        assertEquals("15/08/2031", expiration.respuesta.vencimiento);
        assertNull(expiration.ErrorNro);
        expiration = ParserUtils.parseExpirationDni("{\"Error\":true,\"ErrorNro\":2,"
                + "\"ErrorString\":\"Para el documento ingresado no se encontraron datos.\",\"respuesta\":{}}");
        assertTrue(expiration.Error);
        assertEquals(2, (int) expiration.ErrorNro);
        assertEquals("Para el documento ingresado no se encontraron datos.", expiration.ErrorString);
        assertNull(expiration.respuesta);
    }
}
