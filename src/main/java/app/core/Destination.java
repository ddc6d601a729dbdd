/*
 * Holds a URL string with a Bundle of extras; the references are final, but the Bundle itself can
 * still change.
 */
package app.core;

import android.os.Bundle;

public class Destination {


    public  final String url;
    public  final Bundle extras;

    public Destination(String url,Bundle extras){
        this.url = url;
        this.extras = extras;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }
}
