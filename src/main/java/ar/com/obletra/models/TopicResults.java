/*
 * Package-private holder for an Integer id and a string nombre.
 */
package ar.com.obletra.models;

class TopicResults {

    public Integer id;
    public String nombre;

    public TopicResults() {

    }
}
