/*
 * Picks which app should handle an http or https intent before it is launched, writing the outcome
 * into an OpenResult.Builder. openBestMatch queries the activities that resolve the intent,
 * narrows several candidates to those whose filters declare a concrete host matching the URL, and
 * then either pins the intent to a single package, falls back to the stock browser package when
 * nothing is left, or marks several matches and leaves the package unset. Exceptions are logged
 * and swallowed, so the builder may be only partly filled.
 */
package com.miui.zeus.utils.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.miui.zeus.utils.pkg.PackageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class IntentMatcher {
    private static final String BROWSER_PACKAGE = "com.android.browser";
    private static final String TAG = "IntentMatcher";

    private IntentMatcher() {
    }

    /**
     * Only schemes starting with "http" are handled, which covers both http and https; other
     * intents leave the builder and intent untouched.
     */
    public static void openBestMatch(Intent intent, Context context, OpenResult.Builder builder) {
        if (intent != null && intent.getScheme() != null && intent.getScheme().startsWith("http")) {
            try {
                List<ResolveInfo> findMatchingActivities = findMatchingActivities(intent, context);
                if (findMatchingActivities == null || findMatchingActivities.isEmpty()) {
                    Log.i(TAG, "use default browser open");
                    // The empty case also arises when several activities matched but none named a
                    // concrete host, because the filtered list is then empty.
                    openInDefaultBrowser(context, intent);
                    builder.setDefaultBrowser(true);
                    return;
                }
                builder.setResolveInfos(findMatchingActivities);
                if (findMatchingActivities.size() == 1) {
                    Log.i(TAG, "match success, package is " + findMatchingActivities.get(0).activityInfo.packageName);
                    intent.setPackage(findMatchingActivities.get(0).activityInfo.packageName);
                    builder.setMatchedPackage(findMatchingActivities.get(0).activityInfo.packageName);
                    return;
                }
                // With two or more candidates the package stays unset, so resolution is left to
                // the system when the caller starts the intent.
                builder.setMultipleMatches(true);
            } catch (Exception e) {
                Log.e(TAG, "matchBestIntent", e);
            }
        }
    }

    private static List<ResolveInfo> findMatchingActivities(Intent intent, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the authority checks below read.
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (queryIntentActivities == null || queryIntentActivities.isEmpty()) {
            return queryIntentActivities;
        }
        // Sorting by display label gives a stable order for the candidates stored in the builder.
        Collections.sort(queryIntentActivities, new ResolveInfo.DisplayNameComparator(packageManager));
        ArrayList<ResolveInfo> dataAuthorityMatches = new ArrayList<>();
        ArrayList<ResolveInfo> authorityMatches = new ArrayList<>();
        // With several matches, those whose filters name a concrete host for the url are kept
        List<ResolveInfo> result = queryIntentActivities;
        ResolveInfo resolveInfo;
        if (queryIntentActivities.size() > 1) {
            for (int i = 0; i < queryIntentActivities.size(); i++) {
                resolveInfo = queryIntentActivities.get(i);
                if (resolveInfo.filter.hasDataAuthority(intent.getData())) {
                    dataAuthorityMatches.add(resolveInfo);
                }
            }
            if (!dataAuthorityMatches.isEmpty()) {
                // Returns the concrete-host subset, which may be empty; if no filter matched the
                // URL's authority at all the full sorted list is kept.
                result = filterByAuthority(dataAuthorityMatches, authorityMatches);
            }
        }
        return result;
    }

    /**
     * A filter counts once its first authority with a host other than null or "*" is found; the
     * break keeps each candidate from being added twice, and a null iterator means the filter
     * lists no authorities.
     */
    private static ArrayList<ResolveInfo> filterByAuthority(ArrayList<ResolveInfo> candidates, ArrayList<ResolveInfo> authorityMatches) {
        for (int i = 0; i < candidates.size(); i++) {
            ResolveInfo resolveInfo = candidates.get(i);
            Iterator<IntentFilter.AuthorityEntry> authoritiesIterator = resolveInfo.filter.authoritiesIterator();
            while (authoritiesIterator != null && authoritiesIterator.hasNext()) {
                IntentFilter.AuthorityEntry authorityEntry = authoritiesIterator.next();
                if (!(authorityEntry.getHost() == null || "*".equals(authorityEntry.getHost()))) {
                    authorityMatches.add(resolveInfo);
                    break;
                }
            }
        }
        return authorityMatches;
    }

    /**
     * The intent gets the stock browser package only if that package is installed; otherwise it is
     * left unpinned for the system to resolve.
     */
    private static void openInDefaultBrowser(Context context, Intent intent) {
        if (PackageUtils.isPackageInstalled(context, BROWSER_PACKAGE)) {
            intent.setPackage(BROWSER_PACKAGE);
        }
    }
}
