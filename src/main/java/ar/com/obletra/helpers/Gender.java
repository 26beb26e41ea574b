/*
 * Maps each gender to a one-letter code from getValue and a localized label from toString, read
 * from string resources through the application instance when the enum is first initialized.
 */
package ar.com.obletra.helpers;

import ar.com.obletra.R;

public enum Gender {
    FEMALE("F", AppApplication.getInstance().getResources().getString(R.string.female)),
    MALE("M", AppApplication.getInstance().getResources().getString(R.string.male));

    private String value;
    private String description;

    Gender(String value, String description){
        this.value = value;
        this.description = description;
    }

    public String getValue(){return value;}

    @Override
    public String toString(){
        return description;
    }
}
