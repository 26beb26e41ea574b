/*
 * Holds a list of TopicResults, initially empty, beside private metadata and status.
 */
package ar.com.obletra.models;

import java.util.ArrayList;
import java.util.List;

public class PostResponse {

    public List<TopicResults> results = new ArrayList<TopicResults>();

    private Metadata metadata;
    private StatusResponse status;
}
