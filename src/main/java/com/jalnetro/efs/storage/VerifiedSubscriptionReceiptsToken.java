/*
 * Gson type token for restoring the set of verified subscription receipt strings.
 */
package com.jalnetro.efs.storage;

import java.util.HashSet;

final class VerifiedSubscriptionReceiptsToken
        extends com.google.gson.reflect.TypeToken<HashSet<String>> {}
