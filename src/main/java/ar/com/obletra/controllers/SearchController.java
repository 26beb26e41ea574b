/*
 * Keeps three lists of past search strings, for services, consults and turns. Each is loaded at
 * construction from its own preference key and rewritten in full as JSON whenever a new string is
 * added. Adding ignores a string already present in that list.
 */
package ar.com.obletra.controllers;

import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.rest.core.ParserUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchController {
    public List<String> searchService = new ArrayList<String>();
    public List<String> searchConsult = new ArrayList<String>();
    public List<String> searchTurn = new ArrayList<String>();

    static private SearchController instance;

    public SearchController(){
        searchService = loadSearches(Constants.SEARCH_SERVICE);
        searchConsult = loadSearches(Constants.SEARCH_CONSULT);
        searchTurn = loadSearches(Constants.SEARCH_TURN);
    }

    public static synchronized SearchController getInstance(){
        if(instance == null){
            instance = new SearchController();
        }

        return instance;
    }

    /**
     * Writes the whole list, replacing whatever was stored under key.
     */
    public void saveSearch(List<String> list, String key){
        String json = ParserUtils.parseToJSON(list);

        StorageHelper.getInstance().putPreferences(key, json);
    }

    /**
     * An empty stored string gives a new empty list; otherwise the JSON is parsed as
     * ArrayList<String>.
     */
    public List<String> loadSearches(String key) {
        String serviceHistoryListPrefences = StorageHelper.getInstance()
                .getPreferences(key);

        List<String> result = null;

        if (!serviceHistoryListPrefences.equals("") && serviceHistoryListPrefences.length() != 0) {
            Type typeOfT = new TypeToken<ArrayList<String>>() {
            }.getType();

            result = ParserUtils.parseFromJSON(serviceHistoryListPrefences, typeOfT);
        } else {
            result = new ArrayList<String>();
        }

        return result;
    }

    /**
     * The key is chosen by the caller, not tied to searchService. Passing SEARCH_SERVICE keeps the
     * stored copy matching the list the constructor reads back.
     */
    public void addServiceSearch(String query, String key){
        if(!inServiceSearchList(query)){
            searchService.add(query);

            saveSearch(searchService, key);
        }
    }

    public void addConsultSearch(String query, String key){
        if(!inConsultSearchList(query)){
            searchConsult.add(query);

            saveSearch(searchConsult, key);
        }
    }
    public void addTurnSearch(String query, String key){
        if(!inTurnSearchList(query)){
            searchTurn.add(query);

            saveSearch(searchTurn, key);
        }
    }

    /**
     * Exact, case-sensitive match via equals: "Bank" and "bank" count as different searches, and
     * both get added.
     */
    public boolean inServiceSearchList(String search){
        return (searchService.indexOf(search) >= 0);
    }

    public boolean inConsultSearchList(String search){
        return (searchConsult.indexOf(search) >= 0);
    }

    public boolean inTurnSearchList(String search){
        return(searchTurn.indexOf(search) >= 0);
    }
}
