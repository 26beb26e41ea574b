/*
 * Drives the products and categories tabs of home. It covers listing the bundled products, opening
 * a product's detail, pull-to-refresh online, offline and after the screen is destroyed, searching
 * the shown list, and opening a category's products. tab builds home past onboarding and returns a
 * tab's list, and tap clicks a row and builds the activity that row started. Tests that change the
 * shared product controller put the bundled asset list back in a finally block, so later tests
 * start from it.
 */
package ar.com.obletra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.controllers.ProductController;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Category;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestConstants;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.activities.ProductDetailActivity;
import ar.com.obletra.ui.activities.ProductsCategoryActivity;
import ar.com.obletra.ui.adapters.PagerAdapterFragment;
import ar.com.obletra.ui.fragments.FragmentProducts;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Kept so a test can drive home through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> screen;
    private HomeActivity home;

    /**
     * Starts home with the first-run flag set, selects the tab at position and idles the main
     * looper so its fragment is created, then returns that fragment's list. It also sets screen
     * and home, which products and the tests read afterwards.
     */
    private ListView tab(int position) throws Exception {
        Backend.start();
        StorageHelper.getInstance().putPreferences(Constants.SP_FIRST, "true");
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((PagerAdapterFragment) pager.getAdapter()).getFragment(position).getView().findViewById(R.id.listView);
    }

    /**
     * Returns the products fragment at pager position 1; valid only after tab has built home.
     */
    private FragmentProducts products() {
        return (FragmentProducts) ((PagerAdapterFragment) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter()).getFragment(1);
    }

    /**
     * Joins the code of every item in adapter order with single spaces, so a whole list is
     * compared as one string.
     */
    private static String codes(Adapter a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++)
            s.append(((Product) a.getItem(i)).code).append(' ');
        return s.toString().trim();
    }

    /**
     * Clicks the row at pos using a freshly built row view and checks that the screen started from
     * the given activity has the expected class. It returns that screen built through setup.
     */
    private <T extends Activity> T tap(Activity from, ListView list, int pos, Class<T> screen) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productsTabListsTheBundledProductsAndOpensTheirDetail() throws Exception {
        ListView list = tab(1);
        assertEquals("AM-330 BP-310 CB-450 FA-220 FC-118 ZX-105", codes(list.getAdapter()));
        View row = list.getAdapter().getView(3, null, list); // FA-220, "Marca Sur"
        // Rebinding FA-220's row to the first product empties the mark text, so a reused row keeps
        // no earlier mark.
        assertEquals("", ((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.tv_service_history_item_mark)).getText().toString());

        ProductDetailActivity d = tap(home, list, 3, ProductDetailActivity.class);
        assertEquals(101, d.getIntent().getIntExtra("id", 0));
        assertEquals("FA-220", d.getSupportActionBar().getTitle());
        assertEquals("FA-220", text(d, R.id.code));
        assertEquals("Filtro de aceite\nFiltro de aceite roscado para motores nafteros de 1.4 a 2.0 litros.\nCambiar cada 10.000 km.",
                text(d, R.id.introtext));
        assertEquals("FA-221, OL-480", text(d, R.id.equivalences));
        assertEquals("Marca Sur", text(d, R.id.mark));
        assertEquals("$ 4.850", text(d, R.id.tv_price));
        assertEquals("2024-03-01", text(d, R.id.tv_date));
        // Building and recreating a second detail screen from the same intent checks that
        // recreation does not fail.
        Robolectric.buildActivity(ProductDetailActivity.class, d.getIntent()).setup().recreate(); // rotation

        d = tap(home, list, 0, ProductDetailActivity.class);
        assertEquals("AM-330", text(d, R.id.code));
        assertEquals("2023-12-20", text(d, R.id.tv_date));
        // For this product each of these values is hidden together with its title.
        for (int id : new int[]{R.id.equivalences, R.id.equivalences_title, R.id.mark, R.id.mark_title, R.id.tv_price, R.id.tv_price_title})
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
    }

    @Test
    public void pullToRefreshShowsAndStoresTheServersProducts() throws Exception {
        try {
            // no background refresh of the controller: only the pull may store "products"
            StorageHelper.getInstance().putLongPreferences("update_products", System.currentTimeMillis() / 1000);
            final ListView list = tab(1);
            // The pull brings seven products, and the test waits until the shown adapter holds
            // them all.
            products().onRefreshGend();
            Backend.waitFor(() -> list.getAdapter().getCount() == 7);

            // The shown list is ordered by code, with the new EA-512 between CB-450 and FA-220,
            // and item 4, FA-220, now carries the server's price.
            assertEquals("AM-330 BP-310 CB-450 EA-512 FA-220 FC-118 ZX-105", codes(list.getAdapter()));
            assertEquals("5.120", ((Product) list.getAdapter().getItem(4)).price);
            // stored in the server's order, in the form ProductController loads on the next start
            assertEquals("FA-220 BP-310 ZX-105 CB-450 FC-118 AM-330 EA-512", codes(new ArrayAdapter<>(home, 0,
                    ParserUtils.parserProductsList(StorageHelper.getInstance().getPreferences("products")))));
        } finally {
            // Puts the bundled asset list back into the shared controller.
            ProductController.getInstance().setServices(ParserUtils.parserProductList(FileHelper.loadJSONFromAsset("f_products.json")));
        }
    }

    @Test
    public void aPullAnsweredAfterLeavingIsOnlyStored() throws Exception {
        try {
            StorageHelper.getInstance().putLongPreferences("update_products", System.currentTimeMillis() / 1000);
            tab(1);
            List<String> finished = new CopyOnWriteArrayList<>();
            // Finished requests are recorded, so the test knows when the answer arrived after the
            // screen was destroyed.
            AppApplication.restEngine.getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    finished.add(request.getUrl());
                }
            });
            products().onRefreshGend();
            // Destroying home right after the pull leaves no screen to update, yet the answer must
            // still be stored.
            screen.pause().stop().destroy();

            Backend.waitFor(() -> finished.contains(RestConstants.GET_PRODUCTS));
            assertEquals(7, ParserUtils.parserProductsList(StorageHelper.getInstance().getPreferences("products")).size());
        } finally {
            ProductController.getInstance().setServices(ParserUtils.parserProductList(FileHelper.loadJSONFromAsset("f_products.json")));
        }
    }

    @Test
    public void searchAfterAnOfflinePullFiltersTheShownList() throws Exception {
        try {
            final ListView list = tab(1);
            FragmentProducts products = products();
            // With no active network the pull cannot reach the server, and the search must still
            // filter the list already shown.
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            products.onRefreshGend();

            ((TextView) products.getView().findViewById(R.id.ed_input_search)).setText("filtro");
            // Searching "filtro" leaves the two matching products in the shown list.
            products.getView().findViewById(R.id.iv_historical).performClick();
            Backend.waitFor(() -> list.getCount() == 2); // the shown list was told of the change
            assertEquals("FA-220 FC-118", codes(list.getAdapter()));
        } finally {
            ProductController.getInstance().setServices(ParserUtils.parserProductList(FileHelper.loadJSONFromAsset("f_products.json")));
        }
    }

    @Test
    public void categoryRowOpensTheServersProductsOfThatCategory() throws Exception {
        ListView categories = tab(2);
        // Scans the categories for the one with id "3"; the loop relies on it being in the list.
        int pos = 0;
        while (!((Category) categories.getAdapter().getItem(pos)).id.equals("3")) pos++;

        final ProductsCategoryActivity c = tap(home, categories, pos, ProductsCategoryActivity.class);
        assertEquals("3", c.getIntent().getStringExtra("id_cat"));
        assertEquals("Encendido", c.getSupportActionBar().getTitle());
        final ListView list = c.findViewById(R.id.listView);
        // The category screen sets its adapter only once its products arrive, so the test waits
        // for it.
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals("ZX-105 EA-512", codes(list.getAdapter()));

        // The first row of the category list opens the detail of product 103.
        assertEquals(103, tap(c, list, 0, ProductDetailActivity.class).getIntent().getIntExtra("id", 0));
    }
}
