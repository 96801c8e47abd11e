/*
 * Background task that parses a page file into its PageInfo and then, on the main thread, calls
 * the page's listener with the page and its forceReload flag.
 */
package com.jalnetro.futurefolio.layout;

import android.os.AsyncTask;

public class PageLoadTask extends AsyncTask<String, Void, Void> {

    final PageInfo page;

    public PageLoadTask(PageInfo page) {
        super();
        this.page = page;
    }

    @Override
    protected Void doInBackground(String... data) {
        return parseRenditions(data);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyLoaded(result);
    }

    /**
     * Expects the file path in data[0] and the device in data[1]; the handler parses synchronously
     * in its constructor.
     */
    protected Void parseRenditions(String... data) {
        new PageXmlHandler(page,  data[0], data[1]);
        return null;
    }

    protected void notifyLoaded(Void result) {
        if( page.listener!=null ) {
            page.listener.onPageLoaded(page, page.forceReload);
        }
    }

}
