/*
 * Fetches a server's list of backup domains, checks single domains through a probe endpoint and
 * stores results in a private SharedPreferences file. Network calls go through one lazily created
 * Volley queue, and their outcome is reported through a DataHandler's onSuccess or onFailure. A
 * fetched list is written as a JSON array string that getSavedDomains parses back. The last
 * working domain is kept under a separate key in the same file. Volley delivers these callbacks on
 * the main thread by default.
 */
package com.lanbemex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanbemex.helpers.DataHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DomainManager {

    public static RequestQueue requestQueue;

    /**
     * Builds the queue on first use from the application context, so the queue does not hold an
     * Activity. Being synchronized means two threads racing on the first call still create only
     * one queue.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Fetch the list of backup domains from the server.
     */
    public static void fetchBackupDomains(Context context, String origin, DataHandler dataHandler) {
        String fullPath;

        if (origin.endsWith("/")) {
            fullPath = origin.substring(0, origin.length() - 1) + "/pwa/backup-domains";
        } else {
            fullPath = origin + "/pwa/backup-domains";
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                fullPath,
                null,
                (JSONObject response) -> {
                    List<String> domains = new ArrayList<>();

                    try {
                        // A missing "domains" key or a value that is not an array throws here, and
                        // the handler gets a failure instead of a partial list.
                        JSONArray arr = response.getJSONArray("domains");
                        for (int i = 0; i < arr.length(); i++) {
                            domains.add(arr.getString(i));
                        }
                    } catch (JSONException e) {
                        Log.e("DomainManager", "fetchBackupDomains -> JSON parse error", e);
                        dataHandler.onFailure(e, "Error parsing 'domains' from response");
                        return;
                    }

                    // An empty list is reported as a failure and is not saved, so the previously
                    // saved list stays in place.
                    if (domains.isEmpty()) {
                        Log.w("DomainManager", "fetchBackupDomains -> domains list is empty");
                        dataHandler.onFailure(null, "Backup domains list is empty");
                        return;
                    }

                    // Saving before onSuccess lets the handler read the new list back through
                    // getSavedDomains.
                    saveDomains(context, domains);
                    dataHandler.onSuccess(domains);
                },
                error -> {
                    Log.e("DomainManager",
                            "fetchBackupDomains -> request failed: " + error.toString());
                    dataHandler.onFailure(error, "Failed to fetch backup domains");
                });

        getQueue(context).add(request);
    }

    /**
     * Save the list of backup domains into SharedPreferences.
     */
    public static void saveDomains(Context context, List domains) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.holiganbet.android",
                Context.MODE_PRIVATE);
        // apply writes to disk in the background, but later reads through this process's
        // preferences see the new value at once.
        sharedPreferences.edit().putString("backup_domains", new JSONArray(domains)
                .toString()).apply();
    }

    /**
     * Retrieve the saved list of backup domains.
     */
    public static List getSavedDomains(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.holiganbet.android",
                Context.MODE_PRIVATE);
        // The "[]" default makes a never-saved list come back empty. If the stored text is
        // malformed, the catch below returns whatever elements were read before the error.
        String domainsJson = preferences.getString("backup_domains", "[]");
        List<String> domainList = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(domainsJson);
            for (int i = 0; i < arr.length(); i++) {
                domainList.add(arr.getString(i));
            }
        } catch (JSONException e) {
            Log.e("DomainManager", "===getSavedDomains -> error parsing saved domains", e);
        }
        return domainList;
    }

    /**
     * Save the URL of the domain that succeeded last.
     */
    public static void saveLastWorkingDomain(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("com.holiganbet.android", Context.MODE_PRIVATE);
        preferences.edit().putString("last_working_domain", url).apply();
    }

    /**
     * Retrieve the last working domain, or null if not set.
     */
    public static String getLastWorkingDomain(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.holiganbet.android", Context.MODE_PRIVATE);
        // Gives null until saveLastWorkingDomain has run once.
        return preferences.getString("last_working_domain", null);
    }

    /**
     * Probe a given domain and report whether it answers with active == true.
     */
    public static void probeDomain(Context context, String domain, DataHandler dataHandler) {
        // Normalize domain by removing protocol, leading 'www.', and enforcing 'www.' prefix below
        String normalized = domain.replaceFirst("^https?://", "");
        normalized = normalized.replaceFirst("^www\\.", "");

        // Now force-https + "www." + normalized
        String url = "https://" + "www." + normalized + "/pwa/probe";

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                (JSONObject response) -> {
                    // A missing or non-boolean "active" counts as false. A probe that answers
                    // therefore still succeeds with false, while network or HTTP errors go to
                    // onFailure.
                    boolean active = response.optBoolean("active", false);
                    dataHandler.onSuccess(active);
                },
                error -> {
                    Log.e("DomainManager", "probeDomain -> failed for " + url + ": " + error.toString());
                    dataHandler.onFailure(error, "Probe failed for " + domain);
                });

        getQueue(context).add(request);
    }
}
