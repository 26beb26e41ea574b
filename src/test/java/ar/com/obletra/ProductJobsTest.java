package ar.com.obletra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.controllers.ProductController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Category;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.activities.ProductDetailActivity;
import ar.com.obletra.ui.activities.ProductsCategoryActivity;
import ar.com.obletra.ui.adapters.PagerAdapterFragment;
import ar.com.obletra.ui.fragments.FragmentProducts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    private HomeActivity home;

    private ListView tab(int position) throws Exception {
        Backend.start();
        StorageHelper.getInstance().putPreferences(Constants.SP_FIRST, "true");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((PagerAdapterFragment) pager.getAdapter()).getFragment(position).getView().findViewById(R.id.listView);
    }

    private static String codes(Adapter a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++)
            s.append(((Product) a.getItem(i)).code).append(' ');
        return s.toString().trim();
    }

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

        d = tap(home, list, 0, ProductDetailActivity.class);
        assertEquals("AM-330", text(d, R.id.code));
        assertEquals("2023-12-20", text(d, R.id.tv_date));
        for (int id : new int[]{R.id.equivalences, R.id.equivalences_title, R.id.mark, R.id.mark_title, R.id.tv_price, R.id.tv_price_title})
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
    }

    @Test
    public void pullToRefreshShowsAndStoresTheServersProducts() throws Exception {
        try {
            // no background refresh of the controller: only the pull may store "products"
            StorageHelper.getInstance().putLongPreferences("update_products", System.currentTimeMillis() / 1000);
            final ListView list = tab(1);
            ((FragmentProducts) ((PagerAdapterFragment) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter()).getFragment(1)).onRefreshGend();
            Backend.waitFor(() -> list.getAdapter().getCount() == 7);

            assertEquals("AM-330 BP-310 CB-450 EA-512 FA-220 FC-118 ZX-105", codes(list.getAdapter()));
            assertEquals("5.120", ((Product) list.getAdapter().getItem(4)).price);
            // stored in the server's order, in the form ProductController loads on the next start
            assertEquals("FA-220 BP-310 ZX-105 CB-450 FC-118 AM-330 EA-512", codes(new ArrayAdapter<>(home, 0,
                    ParserUtils.parserProductsList(StorageHelper.getInstance().getPreferences("products")))));
        } finally {
            ProductController.getInstance().setServices(ParserUtils.parserProductList(FileHelper.loadJSONFromAsset("f_products.json")));
        }
    }

    @Test
    public void categoryRowOpensTheServersProductsOfThatCategory() throws Exception {
        ListView categories = tab(2);
        int pos = 0;
        while (!((Category) categories.getAdapter().getItem(pos)).id.equals("3")) pos++;

        final ProductsCategoryActivity c = tap(home, categories, pos, ProductsCategoryActivity.class);
        assertEquals("3", c.getIntent().getStringExtra("id_cat"));
        assertEquals("Encendido", c.getSupportActionBar().getTitle());
        final ListView list = c.findViewById(R.id.listView);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals("ZX-105 EA-512", codes(list.getAdapter()));

        assertEquals(103, tap(c, list, 0, ProductDetailActivity.class).getIntent().getIntExtra("id", 0));
    }
}
