/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalnetro.futurefolio.storefront;

class StorefrontPlaceholder {
}
