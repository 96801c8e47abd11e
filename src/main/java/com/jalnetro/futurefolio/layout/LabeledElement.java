package com.jalnetro.futurefolio.layout;

/**
 * A chrome button: its up and down images, its page section and its tap effect. toggle defaults to
 * false, and the text fields default to null.
 */
public class LabeledElement extends Frame {

    private String tapEffectType, tapEffectData;
    private String pageSection, upImage, downImage;
    private boolean toggle;

    public void setTapEffectType(String tapEffectType) {
        this.tapEffectType = tapEffectType;
    }

    public void setTapEffectData(String tapEffectData) {
        this.tapEffectData = tapEffectData;
    }

    public void setPageSection(String pageSection) {
        this.pageSection = pageSection;
    }

    public void setUpImage(String upImage) {
        this.upImage = upImage;
    }

    public void setDownImage(String downImage) {
        this.downImage = downImage;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public String getPageSection() {
        return pageSection;
    }

    public String getUpImage() {
        return upImage;
    }

    public String getDownImage() {
        return downImage;
    }

    public boolean isToggle() {
        return toggle;
    }
}
