package com.mimetec.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mimetec.app.splash.WelcomeActivity;

import gameres.GameResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: launches the launcher screen with the app's Application under Robolectric and runs
 * the main looper until the main page opens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("screen: " + welcome.getClass().getSimpleName());
        ShadowActivity shadow = shadowOf(welcome);
        Intent[] next = new Intent[1];
        Loopers.runUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null, 50, 20000);
        assertNotNull("the main page did not open", next[0]);
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        System.out.println("screen: " + main.getClass().getSimpleName());
        GameResManager res = GameResManager.getInstance();
        System.out.println("cha version: " + res.getResVersion("cha") + ", path: " + res.getResPath("cha"));
    }
}
