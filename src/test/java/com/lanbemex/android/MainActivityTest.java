/*
 * Runs MainActivity under Robolectric against a local SiteServer and checks either the page it
 * loads or the error dialog.
 */
package com.lanbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanbemex.strings.OperatorStrings;
import com.lanbemex.stubs.SiteServer;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void resetQueue() {
        // resetQueue touches only static DomainManager state, so a fresh DomainManagerTest
        // instance is enough to clear the shared queue.
        new DomainManagerTest().resetQueue();
    }

    @Test
    public void loadsTheFirstActiveBackupDomain() throws Exception {
        try (SiteServer server = new SiteServer(443, "https://www.mirror.example/",
                List.of("down.example", "up.example"), Set.of("up.example"))) {
            server.trust();
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // The WebView is the content view's only child, since onCreate passes it to
            // setContentView.
            WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content))
                    .getChildAt(0);
            DomainManagerTest.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
            assertEquals("https://www.up.example/", shadowOf(webView).getLastLoadedUrl());
            assertEquals("https://www.up.example/", DomainManager.getLastWorkingDomain(activity));
        }
    }

    @Test
    public void showsTheErrorDialogWhenNoDomainAnswers() throws Exception {
        // With no server running, the fetch fails and no probe can succeed, so the error dialog
        // appears.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DomainManagerTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(OperatorStrings.getAppErrorTitle(), shadowOf(dialog).getTitle());
        assertEquals(OperatorStrings.getAppErrorMessage(), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the button's listener run finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
