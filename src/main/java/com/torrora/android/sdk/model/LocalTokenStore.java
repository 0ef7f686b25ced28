/*
 * Keeps one token and a most-recent-first account list in a private SharedPreferences file, with
 * the accounts stored as a JSON array. Every write reads the current list through getLocalToken,
 * changes a copy, and writes it back with apply.
 */
package com.torrora.android.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrora.android.sdk.SDKImpl;

import java.util.ArrayList;

/**
 * Saves the last session token and the accounts signed in on this device (most recent first).
 */
public final class LocalTokenStore {
    private static final LocalTokenStore INSTANCE = new LocalTokenStore();
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNTS = "accounts";

    public static LocalTokenStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SDKImpl.getInstance().getContext().getSharedPreferences("qg_local_token", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing was ever saved.
     */
    public LocalToken getLocalToken() {
        SharedPreferences prefs = prefs();
        // Null only when neither key exists; once accounts are saved, a cleared token comes back
        // as an empty string.
        if (!prefs.contains(KEY_TOKEN) && !prefs.contains(KEY_ACCOUNTS)) {
            return null;
        }
        LocalToken localToken = new LocalToken();
        localToken.setToken(prefs.getString(KEY_TOKEN, ""));
        localToken.setTokensFromJson(prefs.getString(KEY_ACCOUNTS, ""));
        return localToken;
    }

    public void save(String token, String account) {
        ArrayList<String> accounts = accounts();
        if (!TextUtils.isEmpty(account)) {
            // Moves an existing account to the front instead of duplicating it: for ["a","b"],
            // saving "b" gives ["b","a"]. An empty account leaves the list alone, but the token is
            // still replaced.
            accounts.remove(account);
            accounts.add(0, account);
        }
        prefs().edit().putString(KEY_TOKEN, token).putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
    }

    public void removeAccount(String account) {
        ArrayList<String> accounts = accounts();
        accounts.remove(account);
        prefs().edit().putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
    }

    /**
     * Forgets the token; the saved accounts stay.
     */
    public void clearToken() {
        prefs().edit().remove(KEY_TOKEN).apply();
    }

    private ArrayList<String> accounts() {
        LocalToken localToken = getLocalToken();
        // Returns a fresh list, so callers can change it without touching the LocalToken's own
        // list.
        return localToken == null || localToken.getTokens() == null ? new ArrayList<>() : new ArrayList<>(localToken.getTokens());
    }
}
