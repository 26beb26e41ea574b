package ar.com.obletra.models;

/**
 * One entry of the consults or turns lists: body is shown as the row's title, url is the page it
 * opens.
 */
public class Consult {
    public String id;
    public String title;
    public String body;
    public String url;

    public Consult(String id, String title, String body, String url) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.url = url;
    }
}
