/*
 * Gson type token giving the generic map type used to restore in-progress downloads.
 */
package com.jalnetro.efs.storage;

import com.jalnetro.efs.inventory.downloading.EFSDownload;

import java.util.HashMap;

final class DownloadsInProgressToken
        extends com.google.gson.reflect.TypeToken<HashMap<String, EFSDownload>> {}
