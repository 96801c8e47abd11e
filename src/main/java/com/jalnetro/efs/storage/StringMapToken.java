/*
 * Gson type token for restoring string-to-string maps such as the receipt maps.
 */
package com.jalnetro.efs.storage;

import java.util.HashMap;

final class StringMapToken
        extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {}
