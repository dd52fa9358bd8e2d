/*
 * Tests that the game code upgrader installs a newer cha package only when both a game entry and
 * an upgrade config have arrived since the last reset, the version is above the installed one and
 * the zip's MD5 matches. Configs point at local zip files whose single entry is cha/index.html, so
 * the installed page shows which version landed.
 */
package com.mimetec.app.extra;

import static org.junit.Assert.*;

import com.mimetec.app.Loopers;

import gameres.GameResManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCodeUpgradeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final GameCodeUpgrade up = GameCodeUpgrade.Companion.getInstance();
    private final GameResManager res = GameResManager.getInstance();

    @Before
    public void reset() {
        // Both objects are singletons, so records are reloaded and upgrade state is cleared before
        // each test.
        res.loadLocalRes();
        up.onDestroy();
    }

    private JSONObject cfg(int version, String html, boolean goodMd5) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("cha/index.html"));
            z.write(html.getBytes());
        }
        byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()));
        // Formats the digest as 32 lowercase hex digits, zero-padded so a leading zero byte is
        // kept; with goodMd5 false a fixed value replaces it, so the check fails.
        String md5 = goodMd5 ? String.format("%032x", new BigInteger(1, d)) : "0123456789abcdef0123456789abcdef";
        return new JSONObject().put("version", version).put("url", zip.toURI().toString()).put("md5", md5);
    }

    private String installed() throws Exception {
        return new String(Files.readAllBytes(Paths.get(res.getResPath("cha"), "index.html")));
    }

    @Test
    public void configAndEnterGameInstallNewerCha() throws Exception {
        assertEquals(0, res.getResVersion("cha"));
        up.onEnterGame();
        up.onGetUpgradeConfig(cfg(104, "v104", true));
        assertTrue(Loopers.runUntil(() -> res.getResVersion("cha") == 104, 10, 5000));
        assertEquals("v104", installed());
    }

    @Test
    public void sameVersionBadMd5AndResetInstallNothing() throws Exception {
        String old = tmp.newFolder("cha").getPath();
        res.putRes("cha", old, 104);
        up.onEnterGame();
        // Same version as installed: no install.
        up.onGetUpgradeConfig(cfg(104, "same", true));
        up.onDestroy();
        up.onEnterGame();
        // A newer version with a mismatched MD5 is refused.
        up.onGetUpgradeConfig(cfg(105, "badmd5", false));
        up.onDestroy();
        JSONObject c = cfg(106, "v106", true);
        up.onGetUpgradeConfig(c);
        up.onDestroy();
        up.onEnterGame();
        up.onDestroy();
        up.onGetUpgradeConfig(c);
        // Neither version nor path may change within 400 ms, since no span between resets has had
        // both a config and an entry.
        assertFalse(Loopers.runUntil(() -> res.getResVersion("cha") != 104 || !old.equals(res.getResPath("cha")), 10, 400));
        // An entry after the last config completes the pair, so 106 installs; the order of the two
        // does not matter.
        up.onEnterGame();
        assertTrue(Loopers.runUntil(() -> res.getResVersion("cha") == 106, 10, 5000));
        assertEquals("v106", installed());
    }
}
