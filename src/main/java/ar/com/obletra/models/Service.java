/*
 * Data holder for a service entry whose identity for equals and hashCode is its id alone.
 */
package ar.com.obletra.models;

import java.util.Date;

public class Service {
    public String id;
    public String validity;
    public String images;
    public String title;
    public String alias;
    public String body;
    public Date date;
    public String who;
    public String when;
    public String requirements;
    public String costs;
    public String actions;
    public String delivery_time;
    public String observations;
    public String where;
    public String how_to;
    public String assistances;
    /**
     * Leaves every field null.
     */
    public Service(){

    }
    public Service(String id, String title, String body){
        this.id = id;
        this.title = title;
        this.body = body;
    }

    public Service(String id, String title, Date date, String body){
        this.id = id;
        this.title = title;
        this.date = date;
        this.body = body;
    }

    public Service(String id, String title, String body, String image){
        this.id = id;
        this.title = title;
        this.body = body;
        this.images = image;
    }

    /**
     * Only id is compared, so two services with the same id are equal even with different titles,
     * and two null ids are equal. Because getClass must match, a subclass instance never equals a
     * plain Service.
     */
    @Override public boolean equals(Object obj) {
        if( this == obj ) return true;
        if( (obj == null) || (getClass() != obj.getClass()) ) return false;

        Service service = (Service) obj;

        return ( (id != null) ? id.equals(service.id) : (service.id == null) );
    }

    /**
     * Hashes the id, or returns 0 for a null id, which keeps it consistent with equals for HashMap
     * keys and HashSet members.
     */
    @Override public int hashCode() {
        return (id != null) ? id.hashCode() : 0;
    }
}
