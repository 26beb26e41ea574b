/*
 * Checks the payment calendar screen end to end. Picking a plan and a document digit fills two
 * result lists, one for the current month and one for the next, with that digit's rows in order.
 * The test also checks that the helper which sizes a list to its rows gives an empty list no
 * height.
 */
package ar.com.obletra;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import ar.com.obletra.models.PaymentCalendarResults;
import ar.com.obletra.ui.activities.PaymentCalendarActivity;
import ar.com.obletra.ui.adapters.PaymentCalendarAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentCalendarActivityTest {

    @Test
    public void planAndDigitListThisAndNextMonthsDatesInOrder() throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentCalendarActivity.class);
        PaymentCalendarActivity activity = Robolectric.buildActivity(PaymentCalendarActivity.class, intent).setup().get();

        // "Asignaciones familiares" sends plan 5, whose rules end with a day-1 entry for every
        // document; digit 7 is at position 8. setSelection(int, boolean) notifies the listener
        // once, as on a device (Robolectric's setSelection(int) adds a second, synchronous call).
        ((Spinner) activity.findViewById(R.id.sp_plans)).setSelection(3, false);
        // Idling the main looper runs whatever the plan selection posted before the digit is
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.sp_document)).setSelection(8, false);
        View results = activity.findViewById(R.id.ll_results);
        // The lists are read only after the results block has become visible.
        Backend.waitFor(() -> results.getVisibility() == View.VISIBLE);

        YearMonth now = YearMonth.now();
        assertEquals(expected(now), rows(activity, R.id.lv_current_result));
        assertEquals(expected(now.plusMonths(1)), rows(activity, R.id.lv_next_result));

        // a month with no entry for the digit gets an empty list of no height
        ListView next = activity.findViewById(R.id.lv_next_result);
        activity.justifyListViewHeightBasedOnChildren(next, new PaymentCalendarAdapter(activity, new ArrayList<PaymentCalendarResults>()));
        assertEquals(0, next.getLayoutParams().height);
    }

    /**
     * Builds the two rows expected for one month: the all-documents entry on day 1, then the entry
     * naming 6 and 7 on day 6, each as name and date joined by a space.
     */
    private static List<String> expected(YearMonth month) {
        return Arrays.asList(
                "Terminación de documento - Todos los documentos " + month.atDay(1),
                "Terminación de documento - 6 y 7 " + month.atDay(6));
    }

    /**
     * Reads each row's name and date from the adapter in adapter order, so the comparison also
     * checks the order of the rows.
     */
    private static List<String> rows(PaymentCalendarActivity activity, int listId) {
        Adapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            PaymentCalendarResults item = (PaymentCalendarResults) adapter.getItem(i);
            rows.add(item.nombre + " " + item.fecha);
        }
        return rows;
    }
}
