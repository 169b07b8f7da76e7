/*
 * Immutable record of one attempt to open a URL or intent, filled through its nested Builder and
 * read through public final fields. setIntent also derives scheme, host, path and url from the
 * intent's data, and build copies every Builder field into the new OpenResult. Fields never set
 * stay null or false.
 */
package com.miui.zeus.utils.intent;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class OpenResult {
    public final String host;
    public final Intent intent;
    public final boolean multipleMatches;
    public final String packageName;
    public final String path;
    /**
     * Holds the Builder's list reference as given, sorted candidates when IntentMatcher found any.
     */
    public final List<ResolveInfo> resolveInfos;
    public final boolean success;
    public final String url;
    /**
     * whether this match uses default browser.
     * currently only for intent match
     */
    public final boolean defaultBrowser;
    /**
     * Package IntentMatcher pinned when exactly one activity matched; packageName instead holds a
     * package the caller supplied.
     */
    public final String matchedPackage;
    public final String scheme;

    public static class Builder {
        private List<ResolveInfo> resolveInfos;
        private Intent intent;
        private boolean success;
        private boolean defaultBrowser;
        private boolean multipleMatches;
        private String packageName;
        private String matchedPackage;
        private String scheme;
        private String host;
        private String path;
        private String url;

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setDefaultBrowser(boolean defaultBrowser) {
            this.defaultBrowser = defaultBrowser;
            return this;
        }

        public Builder setMultipleMatches(boolean multipleMatches) {
            this.multipleMatches = multipleMatches;
            return this;
        }

        public Builder setMatchedPackage(String matchedPackage) {
            this.matchedPackage = matchedPackage;
            return this;
        }

        public Builder setResolveInfos(List<ResolveInfo> resolveInfos) {
            this.resolveInfos = resolveInfos;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * setIntent overwrites any url set earlier whenever the intent has data, while a later
         * setUrl overrides it again, so call order decides the stored url.
         */
        public Builder setIntent(Intent intent) {
            this.intent = intent;
            parseIntentData();
            return this;
        }

        public OpenResult build() {
            return new OpenResult(this);
        }

        /**
         * An intent without data leaves scheme, host, path and url as they were.
         */
        private void parseIntentData() {
            if (this.intent != null && this.intent.getData() != null) {
                this.scheme = this.intent.getScheme();
                this.host = this.intent.getData().getHost();
                this.path = this.intent.getData().getPath();
                setUrl(this.intent.getData().toString());
            }
        }
    }

    private OpenResult(Builder builder) {
        this.intent = builder.intent;
        this.success = builder.success;
        this.defaultBrowser = builder.defaultBrowser;
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.path = builder.path;
        this.multipleMatches = builder.multipleMatches;
        this.resolveInfos = builder.resolveInfos;
        this.url = builder.url;
        this.packageName = builder.packageName;
        this.matchedPackage = builder.matchedPackage;
    }
}
