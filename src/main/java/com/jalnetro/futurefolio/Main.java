/*
 * Holds static state shared by the whole reader; the concurrent map lets threads store and read
 * parsed animations without extra locking.
 */
package com.jalnetro.futurefolio;

import com.jalnetro.futurefolio.layout.BookIndex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state of the reader.
 */
public final class Main {
    /** Parsed animation files by full path; filled from the animation loaders' threads. */
    public static Map<String, BookIndex> animationCache = new ConcurrentHashMap<String, BookIndex>();

    private Main() { }
}
