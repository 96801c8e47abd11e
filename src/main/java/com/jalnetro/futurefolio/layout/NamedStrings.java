package com.jalnetro.futurefolio.layout;

/**
 * Plain holder for a value, check and key string triple.
 */
public class NamedStrings {
    public String value;
    public String check;
    public String key;
}
