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
    public OpenResult open(Context context, String str) {
        return open(context, str, null);
    }

    @Override
    public OpenResult open(Context context, String str, String str2) {
        Intent intent = null;
        OpenResult openResult = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                intent = Intent.parseUri(str, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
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
        if (!TextUtils.isEmpty(str2) && PackageUtils.isPackageInstalled(context, str2)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(str2);
            } else {
                intent.setPackage(str2);
            }
        }
        if (intent != null) {
            intent.addFlags(268435456);
            openResult = openIntent(context, intent);
        } else {
            openResult = new OpenResult.Builder().setSuccess(false).setUrl(str).setPackageName(str2).build();
        }
        return openResult;
    }

    @Override
    public OpenResult openIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.e(TAG, "context or intent can not be null");
            return null;
        }
        Intent intent2 = (Intent) intent.clone();
        OpenResult.Builder builder = new OpenResult.Builder();
        builder.setIntent(intent);
        String packageName = intent.getPackage();
        try {
            openWithPackage(intent2, context, packageName, builder);
        } catch (Exception e) {
            Log.e(TAG, "open", e);
            systemOpen(intent, context, builder);
        }
        return builder.build();
    }

    private void openWithPackage(Intent intent, Context context, String str, OpenResult.Builder builder) {
        if (TextUtils.isEmpty(str)) {
            IntentMatcher.openBestMatch(intent, context, builder);
        } else {
            builder.setPackageName(str);
        }
        context.startActivity(intent);
        builder.setSuccess(true);
    }

    private void systemOpen(Intent intent, Context context, OpenResult.Builder builder) {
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
