/*
 * Shows a payment calendar filtered by a plan and a document digit chosen in two spinners. Each
 * spinner's listener calls populateListViews only when both spinners are past their placeholder at
 * position 0, and otherwise hides the results block. populateListViews clears the two shared
 * result lists and requests payments for the current month and year. In the callback,
 * getDataFromService filters the first returned entry into the current-month list and the second
 * into the next-month list. setAdapter then sorts each list by date, binds it to its ListView and
 * stretches the ListView to the full height of its rows.
 */
package ar.com.obletra.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ServiceController;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.DateHelper;
import ar.com.obletra.interfaces.PaymentCalendarListener;
import ar.com.obletra.models.PaymentCalendarResults;
import ar.com.obletra.models.PaymentCalendarService;
import ar.com.obletra.ui.adapters.PaymentCalendarAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PaymentCalendarActivity extends BaseActivity {
    // Layout
    private Toolbar toolbar;
    /**
     * Document spinner; position 0 holds the "choose" label and positions 1 to 10 hold the digits
     * 0 to 9.
     */
    private Spinner spDocument;
    private Spinner spPlans;
    private ListView lvCurrentResult;
    private ListView lvNextResult;
    private TextView tvCurrentMonth;
    private TextView tvNextMonth;
    private LinearLayout llResults;
    private TextView tvEmpty;

    /**
     * Filled by setAdapterSrc and cleared by resetViews before each request, so each response
     * starts from empty lists; sortByDate later sorts these same objects in place.
     */
    private List<PaymentCalendarResults> resultsCurrentPayment;
    private List<PaymentCalendarResults> resultsNextPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_calendar);

        // init must run first, because setContent uses the toolbar, spinners and text views that
        // init assigns.
        init();
        setContent();
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        this.spDocument = findViewById(R.id.sp_document);
        this.spPlans = findViewById(R.id.sp_plans);
        this.lvCurrentResult = findViewById(R.id.lv_current_result);
        this.lvNextResult = findViewById(R.id.lv_next_result);
        this.tvCurrentMonth = findViewById(R.id.tv_current_month);
        this.tvNextMonth = findViewById(R.id.tv_next_month);
        this.llResults = findViewById(R.id.ll_results);
        this.tvEmpty = findViewById(R.id.tv_empty);

        this.resultsCurrentPayment = new ArrayList<>();
        this.resultsNextPayment = new ArrayList<>();
    }

    public void setContent() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The title is set outside the null check above, so it relies on setSupportActionBar
        // having installed the toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.lb_payment_calendar_anses));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both spinners start on their placeholder, so the first selection callbacks take the
        // branch that hides the results.
        setPlans();
        setDocument();
        setLabels();
    }

    /**
     * Sets and populate plans spinner
     */
    private void setPlans() {
        //Sets up plans spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.payment_plans_array));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.spPlans.setAdapter(arrayAdapter);
        this.spPlans.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorGreyLight), PorterDuff.Mode.SRC_ATOP);
        this.spPlans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The document spinner uses an ArrayAdapter, whose item id equals the position, so
                // "> 0" means a digit has been chosen; choosing digit 0 gives id 1 and passes.
                if (index > 0 && spDocument.getSelectedItemId() > 0) {
                    populateListViews();
                } else {
                    llResults.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setDocument() {
        //Sets up document spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, loadDocumentArray());
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.spDocument.setAdapter(arrayAdapter);
        this.spDocument.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorGreyLight), PorterDuff.Mode.SRC_ATOP);
        this.spDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The month headings are hidden on every document change; resetViews shows them
                // again once a new request starts.
                tvCurrentMonth.setVisibility(View.GONE);
                tvNextMonth.setVisibility(View.GONE);

                if (position > 0 && spPlans.getSelectedItemId() > 0) {
                    populateListViews();
                } else {
                    llResults.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Returns document numbers list
     */
    private String[] loadDocumentArray() {
        // Eleven slots hold the placeholder and the ten digits: items[1] is "0" and items[10] is
        // "9".
        String[] items = new String[11];
        items[0] = getResources().getString(R.string.lb_choose);

        for (int index = 0; index < 10; index++) {
            items[index + 1] = String.valueOf(index);
        }

        return items;
    }

    private void setLabels() {
        // Both headings use the same tv_payment format string, filled with the month name from
        // DateHelper.
        this.tvCurrentMonth.setText(getResources().getString(R.string.tv_payment, DateHelper.getCurrentMonthName()));
        this.tvNextMonth.setText(getResources().getString(R.string.tv_payment, DateHelper.getNextMonthName()));
    }
    /**
     * Runs before each request; without clearing, setAdapterSrc would append a new response to the
     * rows of the previous selection.
     */
    private void resetViews() {
        tvCurrentMonth.setVisibility(View.VISIBLE);
        tvNextMonth.setVisibility(View.VISIBLE);
        this.tvEmpty.setVisibility(View.GONE);

        resultsCurrentPayment.clear();
        resultsNextPayment.clear();
    }

    /**
     * Used when neither month produced a row; it shows the empty message and hides both month
     * headings.
     */
    private void emptyViews() {
        this.tvEmpty.setVisibility(View.VISIBLE);
        tvCurrentMonth.setVisibility(View.GONE);
        tvNextMonth.setVisibility(View.GONE);
    }

    private void populateListViews(){
        resetViews();

        showProgressDialog();

        // The plan position is shifted by 2 before it is sent, so the first real plan at position
        // 1 sends 3.
        ServiceController.getInstance().getPayment(spPlans.getSelectedItemPosition() + 2, DateHelper.getCurrentMonth(), DateHelper.getCurrentYear(), new PaymentCalendarListener<ArrayList<PaymentCalendarService>>() {
            @Override
            public void getResult(ArrayList<PaymentCalendarService> result) {
                // The selected document item is the digit string from loadDocumentArray. The
                // adapters below are still set even when nothing matched, so the old rows are
                // replaced by empty lists.
                if (!getDataFromService(result, (String) spDocument.getSelectedItem())) {
                    emptyViews();
                }

                setAdapter(resultsCurrentPayment, lvCurrentResult);
                setAdapter(resultsNextPayment, lvNextResult);

                dismissProgressDialog();

                // The results block is shown after the progress dialog closes, whether or not rows
                // were found.
                llResults.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns true if either month added rows. A null or empty list returns false. Index 0 feeds
     * the current month and index 1 feeds the next month, and each index needs a positive total
     * and a non-empty coleccion.
     */
    private Boolean getDataFromService(ArrayList<PaymentCalendarService> list, String document) {
        Boolean hasResults = false;

        if (list != null && list.size() > 0) {
            if (Integer.parseInt(list.get(0).total) > 0 && list.get(0).coleccion.length > 0) {
                setAdapterSrc(list.get(0).coleccion, document, resultsCurrentPayment);
                hasResults = true;
            }

            if (Integer.parseInt(list.get(1).total) > 0 && list.get(1).coleccion.length > 0) {
                setAdapterSrc(list.get(1).coleccion, document, resultsNextPayment);
                hasResults = true;
            } else {
                // Without next-month data only its heading is hidden; the current-month part stays
                // as it was set.
                tvNextMonth.setVisibility(View.GONE);
            }
        }

        return hasResults;
    }

    /**
     * The adapter gets the list that sortByDate sorted in place, built with the application
     * context, and the ListView is then sized to fit every row.
     */
    private void setAdapter(List<PaymentCalendarResults> data, ListView list) {
        PaymentCalendarAdapter adapter = new PaymentCalendarAdapter(AppApplication.getInstance().getApplicationContext(), sortByDate(data));
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
        justifyListViewHeightBasedOnChildren(list, adapter);
    }

    /**
     * Only the text after the first "-" in nombre is matched, or the whole name when there is no
     * dash. For example, "A-B 3" is tested as "B 3", which contains document "3", so the item is
     * kept. The contains test is a substring test, and an entry whose part holds the lb_all_dni
     * text matches any digit. Rows are appended, never cleared here.
     */
    private void setAdapterSrc(PaymentCalendarResults[] data, String document, List<PaymentCalendarResults> result) {

        String service;
        for (PaymentCalendarResults item : data) {
            service = item.nombre.split("-").length > 1 ? item.nombre.split("-")[1] : item.nombre.split("-")[0];
            if (service.contains(document) || service.contains(getResources().getString(R.string.lb_all_dni))) {
                result.add(item);
            }
        }
    }

    /**
     * Gives the ListView a fixed height equal to the sum of its rows plus dividers, so it shows
     * all rows instead of scrolling internally.
     */
    public void justifyListViewHeightBasedOnChildren(ListView listView, PaymentCalendarAdapter adapter) {

        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position. measure(0,
            // 0) passes UNSPECIFIED specs, so each row reports its natural height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers. For example, 3 rows of 100px with 2px dividers give 304px,
        // and no rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        // The layout is requested again so the new height takes effect.
        listView.requestLayout();
    }

    /**
     * Sorts the given list in place by fecha, parsed with DateHelper.DATE_PAYMENT, in ascending
     * order, and returns the same list. If either date fails to parse, the pair counts as equal
     * after the stack trace is printed.
     */
    private List<PaymentCalendarResults> sortByDate(List<PaymentCalendarResults> list) {

        Collections.sort(list, new Comparator<PaymentCalendarResults>() {
            @Override
            public int compare(PaymentCalendarResults item1, PaymentCalendarResults item2) {

                SimpleDateFormat sdf = new SimpleDateFormat(DateHelper.DATE_PAYMENT);

                try {
                    Date firstDate = sdf.parse(item1.fecha);
                    Date secondDate = sdf.parse(item2.fecha);

                    return firstDate.compareTo(secondDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });

        return list;
    }

}
