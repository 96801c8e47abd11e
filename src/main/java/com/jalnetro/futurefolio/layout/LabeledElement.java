package com.jalnetro.futurefolio.layout;

/**
 * A Frame with extra label text fields. Enabled defaults to false, and the text fields default to
 * null.
 */
public class LabeledElement extends Frame {

    private String title, subtitle;
    private String label, hint, tooltip;
    private boolean enabled;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getTooltip() {
        return tooltip;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
