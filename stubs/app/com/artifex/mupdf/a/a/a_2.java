// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf.a.a;

/** Told the page (from 0) the reader chose in the search dialog. */
public interface a_2 {
    void b(int pageNumber);
}
