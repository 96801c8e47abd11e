/*
 * Scrubber item of a chrome bar: a Frame with padding and a centrePages setting, both set by
 * ChromeParser.
 */
package com.jalnetro.futurefolio.layout;

public class Scrubber extends Frame{
    private String centrePages;
    private double padding;

    public Scrubber() {
    }

    public void setCentrePages(String centrePages) {
        this.centrePages = centrePages;
    }

    public void setPadding(double padding) {
        this.padding = padding;
    }

    public double getPadding() {
        return padding;
    }
}
