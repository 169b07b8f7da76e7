/*
 * Contract for opening a URL, optionally in a named package, or an Intent; each call returns an
 * OpenResult.
 */
package com.miui.zeus.utils.intent;

import android.content.Context;
import android.content.Intent;

public interface UrlOpener {
    OpenResult open(Context context, String url);

    OpenResult open(Context context, String url, String packageName);

    OpenResult openIntent(Context context, Intent intent);
}
