/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.fp.iap.product;

public class ProductPlaceholder {
}
