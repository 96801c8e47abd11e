// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

/** Told, on the service's worker thread, when a requested thumbnail is written. */
public interface ThumbnailListener {
    void onThumbnailReady(int pageNumber);
}
