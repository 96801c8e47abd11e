// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

import android.graphics.RectF;

/** A link's box on its page; a visitor tells the kinds apart. */
public abstract class LinkInfo {
    public final RectF rect;

    public LinkInfo(float left, float top, float right, float bottom) {
        rect = new RectF(left, top, right, bottom);
    }

    public abstract void acceptVisitor(LinkInfoVisitor visitor);
}
