/*
 * Holds two ConsultResult values, consults and turns, each loaded once at construction. Each comes
 * from its preference key or, when nothing is stored, from the matching bundled asset. The getters
 * return these loaded objects, and nothing here refreshes them.
 */
package ar.com.obletra.controllers;

import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.ConsultResult;
import ar.com.obletra.rest.core.ParserUtils;

public class ConsultController {
    private static ConsultController mInstance = new ConsultController();

    private ConsultResult consultList;
    private ConsultResult turnList;

    public ConsultController() {
        consultList = loadConsult(Constants.KEY_CONSULTS);
        turnList = loadConsult(Constants.KEY_TURNS);
    }

    public static synchronized ConsultController getInstance() {
        if (mInstance == null) {
            mInstance = new ConsultController();
        }
        // we now return our singleton
        return mInstance;
    }

    /**
     * Stored JSON is read with parseFromJSON into ConsultResult, while the asset path uses
     * ParserUtils.parserConsult instead.
     */
    private ConsultResult loadConsult(String preferenceConsultList) {
        String consultPref = StorageHelper.getInstance().getPreferences(
                preferenceConsultList);

        if (!consultPref.equals("") && consultPref.length() != 0) {
            return ParserUtils.parseFromJSON(consultPref, ConsultResult.class);
        } else {
            return loadFromDisk(preferenceConsultList);
        }
    }

    /**
     * KEY_CONSULTS selects FILE_CONSULT; any other key, such as KEY_TURNS, selects FILE_TURN.
     */
    private ConsultResult loadFromDisk(String preferenceConsultList){
        String file = Constants.FILE_CONSULT;

        if(preferenceConsultList.equals(Constants.KEY_CONSULTS))
            file = Constants.FILE_CONSULT;
        else
            file = Constants.FILE_TURN;

        return parserConsult(FileHelper.loadJSONFromAsset(file));
    }

    private ConsultResult parserConsult(String json){
        return ParserUtils.parserConsult(json);
    }

    public ConsultResult getConsultList() {
        return consultList;
    }

    public ConsultResult getTurnList() {
        return turnList;
    }

}
