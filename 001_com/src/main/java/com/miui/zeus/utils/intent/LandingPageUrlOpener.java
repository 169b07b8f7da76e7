/*
 * Turns a landing-page URL and an optional package name into an Intent, starts it and reports the
 * outcome as an OpenResult. The URL is parsed into a browsable intent with any explicit component,
 * selector and URI-grant flags removed; an installed package then either pins that intent or
 * supplies its launch intent. openIntent starts a copy of the intent, letting IntentMatcher choose
 * a handler when no package is set, and on failure retries with the unmodified intent.
 */
package com.miui.zeus.utils.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.utils.pkg.PackageUtils;

import java.net.URISyntaxException;

class LandingPageUrlOpener implements UrlOpener {
    private static final String TAG = "LandingPageUrlOpener";

    LandingPageUrlOpener() {
    }

    @Override
    public OpenResult open(Context context, String url) {
        return open(context, url, null);
    }

    @Override
    public OpenResult open(Context context, String url, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // Flag 0 parses both plain URLs and intent: URIs; a syntax error leaves intent
                // null so only the package path can still open something.
                intent = Intent.parseUri(url, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector and stripping the grant flags means the launch
                // relies on normal resolution of a browsable intent and hands on no URI access.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Log.e(TAG, "open catch URISyntaxException", e);
            }
        }
        if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(context, packageName)) {
            if (intent == null) {
                // With no parsable URL the package's launch intent is used, which may itself be
                // null and then leads to a failed result.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }
        if (intent != null) {
            // NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return openIntent(context, intent);
        } else {
            return new OpenResult.Builder().setSuccess(false).setUrl(url).setPackageName(packageName).build();
        }
    }

    @Override
    public OpenResult openIntent(Context context, Intent intent) {
        // Callers get null rather than a failed OpenResult when either argument is missing.
        if (context == null || intent == null) {
            Log.e(TAG, "context or intent can not be null");
            return null;
        }
        // The clone is what gets launched, so a package pinned by IntentMatcher changes only the
        // copy while the builder keeps the original intent and its URL parts.
        Intent intentCopy = (Intent) intent.clone();
        OpenResult.Builder builder = new OpenResult.Builder();
        builder.setIntent(intent);
        String packageName = intent.getPackage();
        try {
            openWithPackage(intentCopy, context, packageName, builder);
        } catch (Exception e) {
            Log.e(TAG, "open", e);
            // The retry uses the original intent without any package chosen by the matcher.
            systemOpen(intent, context, builder);
        }
        return builder.build();
    }

    private void openWithPackage(Intent intent, Context context, String packageName, OpenResult.Builder builder) {
        if (TextUtils.isEmpty(packageName)) {
            IntentMatcher.openBestMatch(intent, context, builder);
        } else {
            builder.setPackageName(packageName);
        }
        // startActivity throws when nothing handles the intent, which sends openIntent into
        // systemOpen.
        context.startActivity(intent);
        builder.setSuccess(true);
    }

    private void systemOpen(Intent intent, Context context, OpenResult.Builder builder) {
        // multipleMatches is set on every fallback, whether or not several handlers actually
        // matched.
        builder.setMultipleMatches(true);
        try {
            context.startActivity(intent);
            builder.setSuccess(true);
        } catch (Exception e) {
            Log.e(TAG, "systemOpen", e);
            builder.setSuccess(false);
        }
    }
}
