/*
 * Public-field holder whose four constructors fill different subsets of fields and leave the rest
 * null.
 */
package ar.com.obletra.models;

public class Product {
    /**
     * Sets only id, code, image and introtext, so title and price stay null.
     */
    public Product(Integer id, String code, String image, String introtext ){
        this.id = id;
        this.code = code;
        this.image = image;
        this.introtext = introtext;
    }

    /**
     * The parameter names differ from the fields: name goes to category, description to textfull
     * and lastDate to dateUpdate.
     */
    public Product(Integer id, String code, String image, String introtext, String name, String description, String equivalences, String mark, String lastDate, String price ){
        this.id = id;
        this.code = code;
        this.image = image;
        this.introtext = introtext;
        this.category = name;
        this.textfull = description;
        this.equivalences= equivalences;
        this.mark= mark;
        this.dateUpdate = lastDate;
        this.price= price;
    }

    /**
     * Title-based form, which leaves code, category, mark and price null.
     */
    public Product(Integer id, String title, String introtext, String dateAdd, String image) {
        this.id = id;
        this.title = title;
        this.introtext = introtext;
        this.dateAdd = dateAdd;
        this.image = image;
    }

    /**
     * Same as the previous constructor, with youtube set as well.
     */
    public Product(Integer id, String title, String introtext, String dateAdd, String image, String youtube) {
        this.id = id;
        this.title = title;
        this.introtext = introtext;
        this.dateAdd = dateAdd;
        this.youtube = youtube;
        this.image = image;
    }

    public Integer id;
    public String title;
    public String youtube;
    public String introtext;
    public String dateAdd;
    public String dateUpdate;
    public String image;
    public String category;
    public String code;
    public String mark;
    public String textfull;
    public String equivalences;
    public String price;
    /**
     * No constructor assigns this field, so it stays 0 until written directly.
     */
    public int category_id;


}
