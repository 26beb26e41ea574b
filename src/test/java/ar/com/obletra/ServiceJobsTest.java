package ar.com.obletra;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.ui.activities.CheckDniActivity;
import ar.com.obletra.ui.activities.HomeActivity;
import ar.com.obletra.ui.activities.ServiceDetailActivity;
import ar.com.obletra.ui.activities.ServiceHistoryActivity;
import ar.com.obletra.ui.adapters.PagerAdapterFragment;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private HomeActivity home;
    private View tab;

    private void openServicesTab() throws Exception {
        Backend.start();
        StorageHelper.getInstance().putPreferences(Constants.SP_FIRST, "true");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        tab = ((PagerAdapterFragment) pager.getAdapter()).getFragment(0).getView();
    }

    /** Taps the Services tab's row of the given id; returns the started detail intent. */
    private Intent tapService(int id) {
        ListView lv = tab.findViewById(R.id.listView);
        for (int pos = 0; pos < lv.getAdapter().getCount(); pos++) {
            if (((Product) lv.getAdapter().getItem(pos)).id == id) {
                lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
                Intent detail = shadowOf(home).getNextStartedActivity();
                assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(String.valueOf(id), detail.getStringExtra("id"));
                return detail;
            }
        }
        throw new AssertionError("no row for service " + id);
    }

    @Test
    public void serviceRowOpensDetailFetchedFromBackendAndItsButtonOpensTheDniCheck() throws Exception {
        openServicesTab();
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, tapService(1527)).setup().get();

        WebView web = detail.findViewById(R.id.wv_detail);
        Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Estado DNI"));
        assertTrue(html.contains("Seguí el estado de tu <b>DNI</b> desde que lo tramitás hasta que llega a tu domicilio."));
        assertTrue(html.contains("Hasta 15 días hábiles desde la toma del trámite."));

        View button = detail.findViewById(R.id.btn_service);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent check = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckDniActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1527, check.getIntExtra("con_type", 0));
    }

    @Test
    public void visitsShowInHistoryNewestFirstAndDeleteEmptiesIt() throws Exception {
        openServicesTab();
        tapService(2001);
        long second = new Date().getTime() / 1000; // visits are stamped to the second
        Backend.waitFor(() -> new Date().getTime() / 1000 > second);
        tapService(88);

        tab.findViewById(R.id.iv_historical).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceHistoryActivity.class.getName(), intent.getComponent().getClassName());
        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class, intent).setup().get();

        ListView lv = history.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Estado de pasaporte", title(lv, 0));
        assertEquals("Licencia de conducir", title(lv, 1));

        shadowOf(history).clickMenuItem(R.id.action_delete);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("[]", StorageHelper.getInstance().getPreferences("procedures_history"));
    }

    private static String title(ListView lv, int pos) {
        View row = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) row.findViewById(R.id.tv_service_history_item_title)).getText().toString();
    }
}
