/*
 * Holds one row of the search list: a zero-based page number and an optional image. The label adds
 * one to the page number.
 */
package com.artifex.mupdf.search;

import android.graphics.Bitmap;

public class SearchResult
{
    /**
     * null until setBitmap is called.
     */
    private Bitmap bitmap;
    private int pageNumber;

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public SearchResult(int pageNumber)
    {
        setPageNumber(pageNumber);
    }

    @Override
    public String toString()
    {
        // Example: pageNumber 4 shows as "Page 5".
        return "Page " + (this.pageNumber + 1);
    }
}
