/*
 * Pins the behaviour of the static helpers. It covers which links the URI mapper sends home,
 * StringHelper's joining, encoding, hashing and accent stripping, the relative date label for
 * history rows, the HTML built from a service's fields, and the lookup by numeric id of services
 * with their own screen. Each test calls the helper directly, on plain values or on a bare
 * activity.
 */
package ar.com.obletra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ar.com.obletra.helpers.DateHelper;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.Services;
import ar.com.obletra.helpers.StringHelper;
import ar.com.obletra.helpers.UriToIntentMapper;
import ar.com.obletra.models.Service;
import ar.com.obletra.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void onlyTheAppSchemeAndItsHostsOpenTheApp() {
        // A plain activity only serves as the context the mapper starts screens from; its shadow
        // records each started intent.
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        UriToIntentMapper mapper = new UriToIntentMapper(entry, new IntentHelper());
        // Scheme and host match regardless of case. The app scheme and http or https, with or
        // without www, all reach home.
        for (String link : new String[]{"argentina.com.ar://app/inicio", "http://argentina.com.ar/inicio",
                "HTTPS://WWW.Argentina.com.ar/"}) {
            mapper.dispatchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertEquals(link, HomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        }
        // Another host or a non-web scheme starts nothing.
        for (String link : new String[]{"https://www.argentina.gob.ar/inicio", "ftp://argentina.com.ar/inicio"}) {
            mapper.dispatchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertNull(link, shadowOf(entry).getNextStartedActivity());
        }
        try {
            // A VIEW intent without data makes the mapper throw instead of starting a screen.
            mapper.dispatchIntent(new Intent(Intent.ACTION_VIEW));
            fail("a link without data was dispatched");
        } catch (IllegalArgumentException expected) {
            assertEquals("Uri cannot be null", expected.getMessage());
        }
    }

    @Test
    public void stringHelperJoinsEncodesHashesAndStrips() {
        assertEquals("DNI, pasaporte, licencia.", StringHelper.join(Arrays.asList("DNI", "pasaporte", "licencia"), ", ", "."));
        assertEquals("DNI,pasaporte", StringHelper.join(Arrays.asList("DNI", "pasaporte"), ","));
        // An empty list gives an empty string, without the closing text.
        assertEquals("", StringHelper.join(Collections.emptyList(), ",", "."));
        // Only the part after the last slash is encoded. Spaces become %20, the plus sign is
        // escaped and the accented letter becomes its UTF-8 bytes.
        assertEquals("estado dni/Estado%20DNI%2Bm%C3%A1s", StringHelper.urlEncodeOfLastParam("estado dni/Estado DNI+más"));
        assertEquals("03c7c0ace395d80182db07ae2c30f034", StringHelper.getMD5("s"));
        // Accents, the tilde and the diaeresis are removed, while case and punctuation stay.
        assertEquals("Tramite de pasaporte: ano, pinguino", StringHelper.stripAccents("Trámite de pasaporte: año, pingüino"));
    }

    @Test
    public void historyDateIsTimeTodayAyerYesterdayElseTheDay() {
        // Setting hour and minute on today's date yields the time label. The same instant a day
        // earlier becomes "Ayer", and an older date is written day, month and year with dashes.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 5);
        assertEquals("09:05hs", DateHelper.getHistoryFormatDate(day.getTime()));
        day.add(Calendar.DATE, -1);
        assertEquals("Ayer", DateHelper.getHistoryFormatDate(day.getTime()));
        assertEquals("05-03-2024", DateHelper.getHistoryFormatDate(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime()));
    }

    @Test
    public void serviceDetailHtmlKeepsMapOrderAndSkipsEmptyFields() {
        Service service = new Service("88", "Estado de pasaporte", "<p>Consultá tu pasaporte.</p>");
        service.costs = "Gratuito.";
        service.how_to = "Con tu DNI.";
        // An empty string and the text "null" both count as missing, like a field never set.
        service.who = "";
        service.where = "null";
        Map<String, String> labels = new LinkedHashMap<>();
        labels.put("who", "Quiénes");
        labels.put("how_to", "Cómo");
        labels.put("horario", "Horario");
        labels.put("where", "Dónde");
        labels.put("costs", "Costo");
        labels.put("requirements", "Requisitos"); // absent from the answer, so null
        // Sections follow the map's insertion order, each built from the label and the value.
        // Fields that are empty, "null" or unset add nothing, so only how_to and costs appear.
        assertEquals("<b>Cómo</b>Con tu DNI.<b>Costo</b>Gratuito.", FileHelper.loadServiceDetailHTML("<b>%s</b>%s", labels, service));
    }

    @Test
    public void servicesWithTheirOwnScreenAreFoundById() {
        // Ids with a dedicated screen are found, and others give false. getServicesFromInt maps
        // ids to constants and returns null for an unknown id.
        assertTrue(Services.exists(1527));
        assertFalse(Services.exists(2001));
        assertEquals(Services.EXPIRATION_DNI, Services.getServicesFromInt(1090));
        assertEquals(Services.PAYMENT_CALENDAR_ANSES, Services.getServicesFromInt(1417));
        assertNull(Services.getServicesFromInt(0));
    }
}
