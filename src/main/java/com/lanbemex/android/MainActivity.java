package com.lanbemex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.lanbemex.helpers.DataHandler;
import com.lanbemex.services.OperatorSpecifics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the operator's site in a WebView, on the first of the known domains that answers the probe
 * as active.
 */
public class MainActivity extends Activity {
    private final OperatorSpecifics operatorSpecifics = new OperatorSpecifics();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        // followRedirect blocks, so the source URL is resolved off the main thread.
        new Thread(() -> {
            String origin = operatorSpecifics.extractURL(operatorSpecifics.getSourceUrl());
            runOnUiThread(() -> DomainManager.fetchBackupDomains(this, origin, new DataHandler() {
                @Override
                public void onSuccess(Object data) {
                    probeCandidates();
                }

                // A failed fetch keeps the list saved earlier, so the saved domains are still tried.
                @Override
                public void onFailure(Exception error, String message) {
                    probeCandidates();
                }
            }));
        }).start();
    }

    private static String bareDomain(String domain) {
        return domain.replaceFirst("^https?://", "").replaceFirst("^www\\.", "").replaceFirst("/$", "");
    }

    private void probeCandidates() {
        List<String> candidates = new ArrayList<>();
        // This value is stored as a full URL, hence bareDomain; it is not removed from the saved
        // list, so the same domain can be probed twice.
        String lastWorkingDomain = DomainManager.getLastWorkingDomain(this);
        if (lastWorkingDomain != null) {
            candidates.add(bareDomain(lastWorkingDomain));
        }
        candidates.addAll(DomainManager.getSavedDomains(this));
        probeNext(candidates, 0);
    }

    private void probeNext(List<String> candidates, int index) {
        // An empty list reaches this check at once and shows the error without any probe.
        if (index == candidates.size()) {
            showAppError();
            return;
        }
        String domain = candidates.get(index);
        DomainManager.probeDomain(this, domain, new DataHandler() {
            @Override
            public void onSuccess(Object active) {
                // Only Boolean true counts; false, null or any other value moves on, just like a
                // failed probe.
                if (Boolean.TRUE.equals(active)) {
                    String url = "https://www." + bareDomain(domain) + "/";
                    DomainManager.saveLastWorkingDomain(MainActivity.this, url);
                    Log.i("MainActivity", "loading " + url);
                    webView.loadUrl(url);
                } else {
                    probeNext(candidates, index + 1);
                }
            }

            @Override
            public void onFailure(Exception error, String message) {
                probeNext(candidates, index + 1);
            }
        });
    }

    private void showAppError() {
        HashMap<String, String> strings = operatorSpecifics.getAppErrorStrings();
        new AlertDialog.Builder(this)
                .setTitle(strings.get("title"))
                .setMessage(strings.get("message"))
                .setPositiveButton(strings.get("button"), (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }
}
