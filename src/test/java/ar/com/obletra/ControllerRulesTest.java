/*
 * Checks two controller rules: the product controller returns a stored list and asks the server
 * again only when its stored update time is six hours old, and the search controller keeps each
 * kind of search in its own persisted list without repeats.
 */
package ar.com.obletra;

import ar.com.obletra.controllers.ProductController;
import ar.com.obletra.controllers.SearchController;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.services.RestConstants;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControllerRulesTest {

    /** Service, product and category controllers share this code; the product one stands for all. */
    @Test
    public void productsLoadStoredListFirstAndRefreshAfterSixHours() throws Exception {
        Backend.start();
        StorageHelper storage = StorageHelper.getInstance();
        List<String> sent = new ArrayList<>();
        // The URL of each queued request is recorded, so the test can tell whether getServices
        // asked the server.
        AppApplication.restEngine.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request.getUrl());
            }
        });
        long now = System.currentTimeMillis() / 1000;
        // Marking the list as just updated, in seconds, keeps the first calls from asking the
        // server.
        storage.putLongPreferences("update_products", now);

        List<Product> bundled = new ProductController().getServices();
        assertEquals(6, bundled.size());
        assertEquals("4.850", bundled.get(0).price);

        // A new controller is built after the list is stored, so the one-item answer comes from
        // this stored JSON.
        storage.putPreferences("products", "[{\"id\":7,\"code\":\"X-7\",\"price\":\"$ 1\",\"category_id\":0}]");
        ProductController controller = new ProductController();
        List<Product> stored = controller.getServices();
        assertEquals(1, stored.size());
        assertEquals(7, (int) stored.get(0).id);
        assertEquals("X-7", stored.get(0).code);
        assertTrue(sent.isEmpty());

        // Moving the stamp back 21600 seconds, six hours, makes the same controller send one
        // product request. The test then waits until the stamp is back at or after now, and a new
        // controller sees the seven fetched products.
        storage.putLongPreferences("update_products", now - 21600);
        controller.getServices();
        assertEquals(Collections.singletonList(RestConstants.GET_PRODUCTS), sent);
        Backend.waitFor(() -> storage.getLongPreferences("update_products") >= now);
        List<Product> fetched = new ProductController().getServices();
        assertEquals(7, fetched.size());
        assertEquals("5.120", fetched.get(0).price);
        assertEquals("Pastillas de freno delanteras cerámicas", fetched.get(1).introtext);
        // Still one request: the controller built after the refresh reads the newly stored list
        // without asking again.
        assertEquals(1, sent.size());
    }

    @Test
    public void searchesAreStoredOnceEachUnderItsOwnKey() {
        SearchController searches = new SearchController();
        // The repeated "dni" service search is kept once, while the same word under consults is
        // stored apart; the reloaded controller shows that all three lists persist.
        searches.addServiceSearch("dni", Constants.SEARCH_SERVICE);
        searches.addServiceSearch("licencia", Constants.SEARCH_SERVICE);
        searches.addServiceSearch("dni", Constants.SEARCH_SERVICE);
        searches.addConsultSearch("dni", Constants.SEARCH_CONSULT);
        searches.addTurnSearch("pasaporte", Constants.SEARCH_TURN);

        SearchController reloaded = new SearchController();
        assertEquals(Arrays.asList("dni", "licencia"), reloaded.searchService);
        assertEquals(Arrays.asList("dni"), reloaded.searchConsult);
        assertEquals(Arrays.asList("pasaporte"), reloaded.searchTurn);
    }
}
