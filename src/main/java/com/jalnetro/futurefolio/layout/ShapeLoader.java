/*
 * Starts an asynchronous file load through ShapeLoadTask and exposes the shapes and a listener.
 * The listener is read only when the task finishes, so it must be set before then to be notified.
 */
package com.jalnetro.futurefolio.layout;

import java.util.List;

public class ShapeLoader {

    List<Element> shapes;
    ChromeListener listener;

    public void load(String filePath) {
        new ShapeLoadTask(this).execute(filePath);
    }

    public List<Element> getShapes() {
        return shapes;
    }

    public void setListener(ChromeListener listener) {
        this.listener = listener;
    }
}
