/*
 * Background task that parses a chrome file for a ShapeLoader and then notifies the loader's
 * listener in onPostExecute. The first parameter is the file path handed to a ChromeParser, the
 * result is null, and the listener is called only if one is set.
 */
package com.jalnetro.futurefolio.layout;

import android.os.AsyncTask;

public class ShapeLoadTask extends AsyncTask<String, Integer, Void> {

    final ShapeLoader loader;

    public ShapeLoadTask(ShapeLoader loader) {
        this.loader = loader;
    }

    @Override
    protected Void doInBackground(String... params) {
        return parseInBackground(params);
    }

    protected Void parseInBackground(String... params) {
        new ChromeParser(loader, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void parsedResult) {
        notifyListener(parsedResult);
    }

    protected void notifyListener(Void parsedResult) {
        if (loader.listener != null) {
            loader.listener.onChromeLoaded(loader);
        }
    }
}
