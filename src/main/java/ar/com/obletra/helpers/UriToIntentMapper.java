/*
 * Turns an incoming deep-link Intent into an Intent for a screen in the app, then starts it.
 * dispatchIntent filters the link by scheme and host. mapLink strips the path, looks up its id
 * through the ServiceController instance and picks an IntentHelper factory. The context given at
 * construction launches the result, and links that fail the filter start nothing.
 */
package ar.com.obletra.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ar.com.obletra.controllers.ServiceController;

public class UriToIntentMapper {
    private Context mContext;
    private IntentHelper mIntents;


    public UriToIntentMapper(Context context, IntentHelper intentHelper) {
        this.mContext = context;
        this.mIntents = intentHelper;
    }

    /**
     * Throws IllegalArgumentException when the intent has no data URI.
     */
    public void dispatchIntent(Intent intentGet) {

        Uri uri = intentGet.getData();

        if (uri == null)
            throw new IllegalArgumentException("Uri cannot be null");

        String scheme = uri.getScheme().toLowerCase();
        String host = (uri.getHost() != null) ? uri.getHost().toLowerCase() : "";
        // Accept the custom scheme, or HTTP/HTTPS links to argentina.com.ar (with or without www)
        Intent newIntent = null;
        if (("argentina.com.ar").equals(scheme) || (((("http").equals(scheme)) || (("https").equals(scheme))) && ((("www.argentina.com.ar").equals(host)) || (("argentina.com.ar").equals(host))))
                ) {
            newIntent = mapLink(uri);
        }

        // If new intent is not null, start new activity with that intent.
        if (newIntent != null) {
            mContext.startActivity(newIntent);
        }
    }

    /**
     * The choice depends on the path only; the query string plays no part.
     */
    private Intent mapLink(Uri uri) {
        Intent newIntent = null;
        uri.getQueryParameter("");
        // Drops one leading slash, so "/abc" becomes "abc", the form passed to getIdByTitle; a
        // root path "/" gives an empty string.
        String path = uri.getPath().replaceFirst("^/", "");
        Bundle bundle = new Bundle();


        ServiceController sc = ServiceController.getInstance();
        Integer id = sc.getIdByTitle(path);

        //Determinar tipo

        String method = path != null && !path.equals("") && id != null && !id.equals("") ? "servicios" : "";


        switch (method) {
            case "":
            case "home":

                newIntent = mIntents.newHomeActivityIntent(mContext, null);
                break;

            case "acercadeestaaplicacion":
                newIntent = mIntents.newAboutActivityIntent(mContext);
                break;

            case "servicios":
                if (!id.equals("")) {
                    // For example, if "abc" looks up id 42, this opens the service detail for 42.
                    newIntent = mIntents.newServiceDetailActivityIntent(mContext, id);
                } else {
                    bundle.putInt(Constants.TAB_SELECTION, 0);
                    newIntent = mIntents.newHomeActivityIntent(mContext, bundle);
                }
                break;

            case "consultas":
                if (!id.equals("")) {
                    newIntent = mIntents.newConsultActivityIntent(mContext, id);
                } else {
                    bundle.putInt(Constants.TAB_SELECTION, 1);
                    newIntent = mIntents.newHomeActivityIntent(mContext, bundle);
                }
                break;

            case "turnos":
                if (!id.equals("")) {
                    newIntent = mIntents.newServiceDetailActivityIntent(mContext, id);
                } else {
                    bundle.putInt(Constants.TAB_SELECTION, 2);
                    newIntent = mIntents.newHomeActivityIntent(mContext, bundle);
                }
                break;
        }
        return newIntent;
    }


}
