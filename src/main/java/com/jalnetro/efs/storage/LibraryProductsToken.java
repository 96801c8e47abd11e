/*
 * Gson type token giving the generic product map type for library deserialization.
 */
package com.jalnetro.efs.storage;

import com.jalnetro.efs.inventory.product.EFSProduct;

import java.util.HashMap;

final class LibraryProductsToken
        extends com.google.gson.reflect.TypeToken<HashMap<String, EFSProduct>> {}
