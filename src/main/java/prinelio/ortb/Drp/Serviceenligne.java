/*
 * Opens Web on one fixed page by putting the address in the intent's "url" extra before Web's
 * onCreate reads it.
 */
package prinelio.ortb.Drp;

import android.os.Bundle;

/**
 * The agency's online-service page, shown by Web.
 */
public class Serviceenligne extends Web {

    static final String URL = "http://regie-pub.news.example/service-en-ligne/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", URL);
        super.onCreate(savedInstanceState);
    }
}
