/*
 * Holds the SKU that a registered download should be unzipped for.
 */
package com.fp.iap;

class DownloadEntry {
    String sku;
}
