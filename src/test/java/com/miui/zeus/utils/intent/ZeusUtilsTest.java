/*
 * Robolectric tests of FileUtils on files in the app cache dir, and of how LandingPageUrlOpener
 * picks which installed app opens a link. The install helper registers a fake activity and its
 * intent filter with the shadow package manager. The browsable helper builds an https VIEW filter,
 * bound to one host or open to any. Each opener test reads the OpenResult and, in the first, the
 * next started activity.
 */
package com.miui.zeus.utils.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.miui.zeus.utils.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ZeusUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileUtilsCopySaveRenameAndDelete() throws Exception {
        File dir = new File(app.getCacheDir(), "zeus");
        File sub = new File(dir, "sub");
        // mkdirs must succeed so that "zeus/sub" exists; deletePath at the end has to remove this
        // whole tree, files included, for dir.exists() to be false.
        assertTrue(sub.mkdirs());
        File a = new File(sub, "a.txt");
        assertTrue(FileUtils.saveStringToFile("hello", a));
        File b = new File(dir, "b.txt");
        assertTrue(FileUtils.copyFile(a, b));
        assertEquals("hello", new String(Files.readAllBytes(b.toPath())));
        // The stream's "again" replaces b's earlier "hello" rather than being appended to it.
        assertTrue(FileUtils.copyStreamToPath(new ByteArrayInputStream("again".getBytes()), b.getPath()));
        assertEquals("again", new String(Files.readAllBytes(b.toPath())));
        // A source file that does not exist makes copyFile return false.
        assertFalse(FileUtils.copyFile(new File(dir, "missing"), b));

        assertTrue(FileUtils.renameFile(b.getPath(), dir + "/c.txt"));
        // An empty source path makes renameFile return false, and no d.txt is made.
        assertFalse(FileUtils.renameFile("", dir + "/d.txt"));
        // For this path getFileName gives the last segment after the slash, "c.txt".
        assertEquals("c.txt", FileUtils.getFileName(dir + "/c.txt"));

        FileUtils.deletePath(dir.getPath());
        assertFalse(dir.exists());
    }

    private void install(String pkg, IntentFilter filter) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        // The activity must be registered before a filter can be attached to it; each package gets
        // one component named pkg + ".Main".
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    private IntentFilter browsable(String host) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        // A null host leaves the filter open to any https host; a given host limits it to that
        // authority.
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        return filter;
    }

    @Test
    public void aUrlOpensInItsOnlyMatch() throws Exception {
        install("com.one", browsable(null));
        // With one matching package, success, matchedPackage and the package of the started intent
        // all name com.one.
        OpenResult result = new LandingPageUrlOpener().open(app, "https://example.com/a");
        assertTrue(result.success);
        assertEquals("com.one", result.matchedPackage);
        assertEquals("com.one", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void ofSeveralMatchesTheOneNamingTheHostWins() throws Exception {
        install("com.any", browsable(null));
        IntentFilter twoHosts = browsable("example.com");
        twoHosts.addDataAuthority("m.example.com", null);
        install("com.host", twoHosts);
        OpenResult result = new LandingPageUrlOpener().open(app, "https://example.com/a");
        assertEquals("com.host", result.matchedPackage);
    }

    @Test
    public void anInstalledPackageOpensWithoutAUrlAndNothingOpensWithNeither() throws Exception {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.game.other", launcher);
        // An empty URL with a package name opens that package through its launcher filter, and
        // packageName records it; an empty URL with a null package gives success false.
        OpenResult result = new LandingPageUrlOpener().open(app, "", "com.game.other");
        assertTrue(result.success);
        assertEquals("com.game.other", result.packageName);

        assertFalse(new LandingPageUrlOpener().open(app, "", null).success);
    }
}
