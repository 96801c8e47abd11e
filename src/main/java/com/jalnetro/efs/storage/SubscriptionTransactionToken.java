/*
 * Gson type token used to restore the latest stored subscription transaction.
 */
package com.jalnetro.efs.storage;

import com.jalnetro.efs.inventory.subscription.Subscription;

final class SubscriptionTransactionToken
        extends com.google.gson.reflect.TypeToken<Subscription> {}
