/*
 * Data holder whose id, title and introtext are all set by its constructor.
 */
package ar.com.obletra.models;

public class Category {
    public String id;
    public String title;
    public String introtext;

    public Category(String id, String title, String introtext){
        this.id=id;
        this.title=title;
        this.introtext=introtext;
    }
}
