package com.jalnetro.futurefolio.layout;

/**
 * Plain holder for a type, key and value string triple.
 */
public class NamedStrings {
    public String type;
    public String value;
    public String key;
}
