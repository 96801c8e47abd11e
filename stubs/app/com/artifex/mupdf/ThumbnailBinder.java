// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

import android.os.Binder;

/** The thumbnail service's local binder: hands the service to a bound client. */
public class ThumbnailBinder extends Binder {
    private final ThumbnailGeneratorService service;

    public ThumbnailBinder(ThumbnailGeneratorService service) {
        this.service = service;
    }

    public ThumbnailGeneratorService getService() {
        return service;
    }
}
