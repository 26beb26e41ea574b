/*
 * Exercises the three document checks end to end against the local server, keyed by con_type: 1527
 * for DNI status, 1090 for DNI expiry and 88 for passport. open builds the screen through resume,
 * which puts the form in frg_dni. consult taps the button and waits until the results fragment
 * replaces it. Further tests cover a login failure, leaving the screen before the answer arrives,
 * and an empty required field.
 */
package ar.com.obletra;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.rest.core.HRestEngine;
import ar.com.obletra.ui.activities.CheckDniActivity;
import ar.com.obletra.ui.fragments.FragmentDocument;
import ar.com.obletra.ui.fragments.FragmentResults;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckDniActivityTest {

    /** Opens the check as the service detail's button does: con_type is the Services id. */
    private CheckDniActivity open(int conType) throws Exception {
        // The server must be up before the screen's first request.
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckDniActivity.class)
                .putExtra(Constants.CONSULT_TYPE, conType);
        // setup runs create, start and resume; savedInstanceState is null, so the form fragment is
        // added.
        return Robolectric.buildActivity(CheckDniActivity.class, intent).setup().get();
    }

    private static void type(CheckDniActivity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /** Taps the form's button, waits for the results screen in frg_dni and returns its text. */
    private static String consult(CheckDniActivity a) throws Exception {
        a.findViewById(R.id.btn_service).performClick();
        // The swap to FragmentResults happens only after the answer arrives, so the test waits on
        // it.
        Backend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frg_dni) instanceof FragmentResults);
        return ((TextView) a.findViewById(R.id.tv_results)).getText().toString();
    }

    @Test
    public void dniStatusByDocumentAndSex() throws Exception {
        // Expects the screen title for 1527 to be "Estado de tu DNI".
        CheckDniActivity a = open(1527);
        assertEquals("Estado de tu DNI", a.getSupportActionBar().getTitle());
        type(a, R.id.ed_input_search, "28765432");
        ((Spinner) a.findViewById(R.id.sp_sex)).setSelection(1); // Masculino

        assertEquals("Su DNI fue entregado al titular.", consult(a));
        ImageView icon = a.findViewById(R.id.iv_results);
        // Compares the drawable's source resource id, since Robolectric records it on the
        // drawable.
        assertEquals(R.drawable.ic_success_96dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.tv_another_consult).performClick(); // back to the form
        // Tapping another consult brings the form fragment back into frg_dni.
        Backend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frg_dni) instanceof FragmentDocument);
    }

    @Test
    public void passportStatusByTicket() throws Exception {
        CheckDniActivity a = open(88);
        ((Spinner) a.findViewById(R.id.sp_consult_type)).setSelection(1);
        // The ticket row's visibility changes after the spinner selection, so the test waits
        // before typing.
        Backend.waitFor(() -> a.findViewById(R.id.ll_ticket_number).getVisibility() == View.VISIBLE);
        type(a, R.id.ed_input_ticket, "409876543");

        assertEquals("Su pasaporte está disponible para retirar en el centro de documentación.", consult(a));
    }

    @Test
    public void dniExpirationByDocumentAndSex() throws Exception {
        CheckDniActivity a = open(1090);
        // Leaving the spinner untouched tests the default sex, which the expected date depends on.
        type(a, R.id.ed_input_search, "30123456"); // sex stays on Femenino

        assertEquals("15/08/2031", consult(a));
    }

    /** Each check logs in first: a login that can't reach the server ends the form's wait. */
    @Test
    public void aFailedLoginClosesTheProgressOfEachCheck() throws Exception {
        // Its Network throws NoConnectionError for every request, so any request sent through this
        // queue fails.
        RequestQueue unreachable = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        unreachable.start();
        for (int conType : new int[]{1527, 1090, 88}) {
            CheckDniActivity a = open(conType);
            // Replaced after open, so only requests from the button click go through the failing
            // queue.
            AppApplication.restEngine = new HRestEngine(a) {
                @Override
                public RequestQueue getRequestQueue() {
                    return unreachable;
                }
            };
            if (conType == 88) {
                ((Spinner) a.findViewById(R.id.sp_consult_type)).setSelection(1);
                type(a, R.id.ed_input_ticket, "409876543");
            } else {
                type(a, R.id.ed_input_search, "28765432");
            }
            a.findViewById(R.id.btn_service).performClick();
            // The most recent dialog is the progress one the click opened.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Passes only when the failed login's error path dismisses the dialog for this check
            // type.
            Backend.waitFor(() -> !progress.isShowing());
        }
        unreachable.stop();
    }

    @Test
    public void anAnswerAfterLeavingTheCheckIsDropped() throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckDniActivity.class)
                .putExtra(Constants.CONSULT_TYPE, 1527);
        // The controller is kept so the screen can be taken through pause, stop and destroy.
        ActivityController<CheckDniActivity> screen = Robolectric.buildActivity(CheckDniActivity.class, intent).setup();
        List<String> finished = new CopyOnWriteArrayList<>();
        // Records the URL of each request the shared queue finishes, whatever its outcome.
        AppApplication.restEngine.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.add(request.getUrl());
            }
        });
        type(screen.get(), R.id.ed_input_search, "28765432");
        screen.get().findViewById(R.id.btn_service).performClick();
        // Destroyed right after the click, before the main looper has delivered any answer.
        screen.pause().stop().destroy();

        // Waits until the check request itself finishes. Delivery runs inside the looper, so an
        // exception there fails the test.
        Backend.waitFor(() -> finished.stream().anyMatch(url -> url.contains("consulta=")));
    }

    @Test
    public void emptyDniShowsItsErrorAndSendsNothing() throws Exception {
        CheckDniActivity a = open(1527);
        List<Request<?>> sent = new ArrayList<>();
        // Records every queue event, so any request added by the click would show up here.
        AppApplication.restEngine.getRequestQueue().addRequestEventListener((request, event) -> sent.add(request));

        a.findViewById(R.id.btn_service).performClick();

        EditText dni = a.findViewById(R.id.ed_input_search);
        assertEquals("Este campo es obligatorio", dni.getError().toString());
        // Validation stops the click before any request is queued.
        assertTrue(sent.isEmpty());
    }
}
