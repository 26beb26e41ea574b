/*
 * Lists the known services, each with a numeric id and a title, and looks them up by id with a
 * linear scan over values().
 */
package ar.com.obletra.helpers;

public enum Services{

    PAYMENT_CALENDAR_ANSES(1417, "calendario anses")
    , STATUS_PASSPORT(88, "Estado pasaporte")
    , STATUS_DNI(1527, "Estado DNI")
    , EXPIRATION_DNI(1090, "Vencimiento DNI")
    ;

    private Integer id;
    private String title;

    Services(Integer id, String title)
    {
        this.id = id;
        this.title = title;
    }

    /**
     * Unboxes each stored id before comparing, so 88 matches STATUS_PASSPORT; gives false when no
     * constant has the id.
     */
    public static Boolean exists(int id){

        Services[] serviceArray = Services.values();
        for(Services allType: serviceArray){
            if(allType.id == id){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null rather than throwing for an unknown id, e.g. 1 gives null, so callers must
     * check the result.
     */
    public static Services getServicesFromInt(int serviceId){
        for(Services all: Services.values()){
            if(all.getId() == serviceId){
                return all;
            }
        }
        return null;
    }

    public Integer getId() {
        return id;
    }
}
