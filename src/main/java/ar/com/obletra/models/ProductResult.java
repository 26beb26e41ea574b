package ar.com.obletra.models;

import java.util.List;

/**
 * The products answer: the list sits under "results".
 */
public class ProductResult {
    public List<Product> results;
}
