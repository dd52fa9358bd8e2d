/*
 * Tests the launcher screen's route to MainActivity. On a first start it installs the bundled game
 * package, cha at version 103, behind a loading dialog, then opens the main page and finishes. On
 * later starts the package is already recorded, and the main page opens after about one second
 * unless the screen is destroyed first. When copying the bundled zip fails, a prompt replaces the
 * loading dialog and its button only closes the screen.
 */
package com.mimetec.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mimetec.app.Loopers;
import com.mimetec.app.MainActivity;
import com.mimetec.app.commview.dialog.LoadingDialog;

import gameres.GameResConfig;
import gameres.GameResManager;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void freshRecords() {
        // Reloads the resource records so each test starts from the records on disk.
        GameResManager.getInstance().loadLocalRes();
    }

    private static Intent launchUntilMain(ShadowActivity shadow) {
        Intent[] next = new Intent[1];
        // Polls every 50 ms of fake time for up to 20 s of real time, and returns null if nothing
        // was started.
        Loopers.runUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null, 50, 20000);
        return next[0];
    }

    @Test
    public void firstStartInstallsGameThenLaterStartLoadsIt() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent main = launchUntilMain(shadowOf(first));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The latest dialog is the loading dialog, no longer showing once the main page opens.
        assertFalse(loading.isShowing());
        assertTrue(first.isFinishing());
        GameResManager res = GameResManager.getInstance();
        assertEquals(103, res.getResVersion("cha"));
        assertTrue(new File(res.getResPath("cha"), "index.html").isFile());

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(later);
        // With the package installed the entry is delayed: nothing at 0.9 s, the main page by 1.1
        // s, and cha still at 103.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(103, res.getResVersion("cha"));

        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.pause().stop().destroy(); // the user leaves before the entry is due
        // Destroying the screen before the delay elapses cancels the pending entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void assetCopyFailureShowsPromptWhoseButtonCloses() throws Exception {
        // A plain file is created where the zip's destination directory should go, so copying the
        // asset there fails.
        File zipDir = new File(new GameResConfig.Builder("file:///android_asset/game.zip").build().getFilePath()).getParentFile();
        zipDir.getParentFile().mkdirs();
        assertTrue(zipDir.createNewFile());

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Loopers.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 50, 20000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("资源初始化失败!!!", shadowOf(prompt).getMessage().toString());
        assertEquals("退出", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Both dialogs were shown, but only the prompt is still showing.
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the loading dialog, then the prompt
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(prompt.isShowing());
        // The button finishes the screen without opening the main page, and nothing is installed.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, GameResManager.getInstance().getResVersion("cha"));
    }
}
