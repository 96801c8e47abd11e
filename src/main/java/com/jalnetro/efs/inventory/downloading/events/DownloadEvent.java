/*
 * Event object carrying a string identifier and an integer status along with its source; both are
 * fixed at construction and only read back.
 */
package com.jalnetro.efs.inventory.downloading.events;

import java.util.EventObject;

public class DownloadEvent extends EventObject {

    private String identifier = null;
    private int status = -1;

    public DownloadEvent(Object source, String identifier, int status) {
        super(source);
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public int getStatus() {
        return this.status;
    }
}
