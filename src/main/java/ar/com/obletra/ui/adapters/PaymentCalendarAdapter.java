/*
 * Shows payment calendar entries, one row per PaymentCalendarResults, with the name and a date
 * reformatted from DateHelper.DATE_PAYMENT to DateHelper.DATE_NORMAL. A date that falls on today
 * is drawn in green. No filter is defined here, and rows come straight from ArrayAdapter's items.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.helpers.DateHelper;
import ar.com.obletra.models.PaymentCalendarResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentCalendarAdapter extends ArrayBaseAdapter {
    private static final String TAG = PaymentCalendarAdapter.class.getSimpleName();
    private static int rowLayout = R.layout.list_item_payment;
    public List<PaymentCalendarResults> originalList = new ArrayList<>();
    public List<PaymentCalendarResults> serviceList = new ArrayList<>();

    public PaymentCalendarAdapter(Context context, List<PaymentCalendarResults> list) {
        super(context, rowLayout, list);
        this.originalList.addAll(list);
        this.serviceList.addAll(list);
    }

    /**
     * Recycles rows through the ViewHolder kept in the view tag and inflates list_item_payment
     * only when none is given.
     */
    @Override
    public View getViewR(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(rowLayout, null, false);
            viewHolder = new ViewHolder();

            viewHolder.tvTitle = convertView.findViewById(R.id.list_item_title);
            viewHolder.tvDate = convertView.findViewById(R.id.list_item_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaymentCalendarResults model = (PaymentCalendarResults) getItem(position);
        viewHolder.tvTitle.setText(model.nombre);

        // The text colour is set in both branches because a recycled row may still be green from
        // an earlier row dated today.
        try {
            // Formatters are built per row. model.fecha must match DATE_PAYMENT, or parse throws
            // and the catch below runs.
            SimpleDateFormat formatInput = new SimpleDateFormat(DateHelper.DATE_PAYMENT);
            Date fecha = formatInput.parse(model.fecha);
            if (DateHelper.isToday(fecha)) {
                viewHolder.tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
            }
            else {
                viewHolder.tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
            }

            SimpleDateFormat formatOutput = new SimpleDateFormat(DateHelper.DATE_NORMAL);
            viewHolder.tvDate.setText(formatOutput.format(fecha));
        }
        catch(ParseException e) {
            // An unparseable date logs the exception and shows an empty date rather than the raw
            // text.
            Log.e(TAG, e.toString());
            viewHolder.tvDate.setText("");
        }

        return convertView;
    }

    /**
     * Holds the name and date views of one inflated row.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
    }
}
