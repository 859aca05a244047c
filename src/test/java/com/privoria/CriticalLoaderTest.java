/*
 * Checks CriticalLoader.loadFile against a local JSON file with version, en and ru fields. The
 * static EN and RU texts are set only for some versions, as the cases show: 7.20 and 7.19.1 set
 * them, while 7.19, 7.18.5, a non-numeric 7.x and a missing file leave them empty.
 */
package com.privoria;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CriticalLoaderTest
{
    /** Runs the check on a file: URL and waits for the thread that loadFile starts. */
    private static String check(String version) throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "version.json");
        // The file is deleted first so nothing from the previous call carries over. With version
        // null no file is written, which gives the missing-file case.
        Files.deleteIfExists(file.toPath());
        if (version != null)
            Files.writeString(file.toPath(), "{\"version\":\"" + version + "\",\"en\":\"English " + version + "\",\"ru\":\"Russian " + version + "\"}");
        // Both texts are reset to empty so that a result of "|" means this call set nothing.
        CriticalLoader.EN = "";
        CriticalLoader.RU = "";
        // This snapshots the live threads. Any thread missing from it after loadFile returns
        // belongs to the loader and is joined for up to 5 s each, so EN and RU are read only once
        // it has finished or timed out.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        CriticalLoader.loadFile(context, file.toURI().toString());
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread))
                thread.join(5000);
        return CriticalLoader.EN + "|" + CriticalLoader.RU;
    }

    @Test
    public void newerVersionSetsTheTexts() throws Exception
    {
        assertEquals("English 7.20|Russian 7.20", check("7.20"));
    }

    @Test
    public void onlyANewerVersionSetsTheTexts() throws Exception
    {
        assertEquals("English 7.19.1|Russian 7.19.1", check("7.19.1"));
        assertEquals("|", check("7.19"));
        assertEquals("|", check("7.18.5"));
        assertEquals("|", check("7.x"));
        assertEquals("|", check(null));
    }
}
