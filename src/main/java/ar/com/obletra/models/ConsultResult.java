/*
 * Holds a list of consults, initially empty, plus metadata, and finds a single consult by id.
 */
package ar.com.obletra.models;

import java.util.ArrayList;
import java.util.List;

public class ConsultResult {
    public List<Consult> consults = new ArrayList<>();
    public Metadata metadata;

    public List<Consult> getConsultList() {
        return consults;
    }

    /**
     * A linear scan returns the first consult whose id equals the argument, or null when none
     * matches.
     */
    public Consult getConsultById(String id) {
        Consult consult = null;
        for (int i = 0; i < consults.size(); i++) {
            if (consults.get(i).id.equals(id)) {
                consult = consults.get(i);
                break;
            }
        }
        return consult;
    }
}
