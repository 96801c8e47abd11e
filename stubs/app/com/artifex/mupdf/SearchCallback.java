// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

/** Told the page (from 0) the reader chose in the search dialog. */
public interface SearchCallback {
    void goToPage(int pageNumber);
}
