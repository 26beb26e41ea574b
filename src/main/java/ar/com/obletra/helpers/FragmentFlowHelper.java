/*
 * Swaps fragments into an activity's container with optional slide animations and a back-stack
 * entry. Each navigation helper builds a specific fragment and passes it to swapFragment in the
 * R.id.frg_dni container. The result helpers choose which text of a result object the results
 * fragment shows.
 */
package ar.com.obletra.helpers;

import android.support.v4.app.FragmentTransaction;

import ar.com.obletra.R;
import ar.com.obletra.models.ConsultInteriorResult;
import ar.com.obletra.models.ExpirationDniInteriorResult;
import ar.com.obletra.ui.activities.BaseActivity;
import ar.com.obletra.ui.fragments.BaseFragment;
import ar.com.obletra.ui.fragments.FragmentDocument;
import ar.com.obletra.ui.fragments.FragmentResults;
import ar.com.obletra.ui.fragments.FragmentService;

public class FragmentFlowHelper {

    public static void swapFragment(BaseActivity activity, BaseFragment fragment, int frgnContainer, Integer direction) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Only the two known directions set animations; any other value swaps with no custom
        // animation.
        if (direction == Transition.FROM_RIGHT_TO_LEFT.getId()) {
            // The four animations are enter, exit, pop-enter and pop-exit, so going back plays the
            // slide in reverse.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        else if (direction == Transition.FROM_LEFT_TO_RIGHT.getId()) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        // Adding to the back stack lets Back undo this replace and restore the previous fragment.
        transaction.addToBackStack(null);
        transaction.replace(frgnContainer, fragment);
        // Allows committing after the activity has saved its state, at the cost that the change
        // may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public static void goToDocument(BaseActivity activity, Integer transitionId, int transition) {

        swapFragment(activity, FragmentDocument.newInstance(transitionId), R.id.frg_dni, transition);
    }

    public static void gotoResults(BaseActivity activity, Integer transitionId, ConsultInteriorResult result, int transition) {

        // The message comes from respuesta even when Error is set; the error flag is passed along
        // for the fragment to use.
        String message = result.respuesta;
        swapFragment(activity, FragmentResults.newInstance(transitionId, message, result.Error), R.id.frg_dni, transition);
    }
    public static void gotoExpirationDniResults(BaseActivity activity, Integer transitionId, ExpirationDniInteriorResult result, int transition) {
        // respuesta.vencimiento is read only when Error is false; on error, ErrorString is shown
        // instead.
        String message = result.Error ? result.ErrorString :  result.respuesta.vencimiento;
        swapFragment(activity, FragmentResults.newInstance(transitionId, message, result.Error), R.id.frg_dni, transition);
    }


    public static void goToNews(BaseActivity activity, int transition) {

        swapFragment(activity, FragmentService.newInstance(), R.id.frg_dni, transition);
    }

}
