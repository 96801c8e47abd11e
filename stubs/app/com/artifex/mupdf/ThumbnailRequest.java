// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

/** A thumbnail request: the page and its optional callback. */
public class ThumbnailRequest {
    public int pageNumber;
    public ThumbnailListener listener;
}
