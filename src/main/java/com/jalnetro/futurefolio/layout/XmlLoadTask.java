/*
 * Background task that parses a publication manifest into a Publication and then, on the main
 * thread, calls its manifestListener with the book.
 */
package com.jalnetro.futurefolio.layout;

import android.os.AsyncTask;

public class XmlLoadTask extends AsyncTask<String, Void, Void> {

    final Publication book;

    public XmlLoadTask(Publication book) {
        super();
        this.book = book;
    }

    @Override
    protected Void doInBackground(String... data) {
        return parseFile(data);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyFinished(result);
    }

    /**
     * Expects the manifest path in data[0] and the device in data[1]; parsing finishes inside the
     * BookXmlParser constructor.
     */
    protected Void parseFile(String... data) {
        new BookXmlParser(book, data[0], data[1]);
        return null;
    }

    protected void notifyFinished(Void result) {
        // The listener is called even when parsing set parseFailed, so it must check that flag
        // itself.
        if (book.manifestListener != null) {
            book.manifestListener.onBookLoaded(book);
        }
    }
}
