/*
 * Holds one token with its expiry time, plus a list of tokens that can be filled from a JSON
 * string array or from a given list. getFirstToken reads the head of that list and falls back to
 * an empty string.
 */
package com.torrora.android.sdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class LocalToken {
    private String token;
    private int expiresIn;
    private ArrayList<String> tokens = new ArrayList<>(10);

    /**
     * Also checks for null, because the JSON setter can leave the field null, for example when the
     * input is the JSON literal null.
     */
    public String getFirstToken() {
        return this.tokens != null && this.tokens.size() != 0 ? this.tokens.get(0) : "";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public ArrayList<String> getTokens() {
        return this.tokens;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setTokensFromJson(String tokenList) {
        // Null or empty input keeps the current list, while malformed JSON replaces it with an
        // empty list.
        if (!TextUtils.isEmpty(tokenList)) {
            try {
                this.tokens = new Gson().fromJson(tokenList, (new TypeToken<List<String>>() {
                }).getType());
            } catch (Exception e) {
                this.tokens = new ArrayList<>();
            }

        }
    }

    public void setTokens(ArrayList<String> tokens) {
        // Null or empty lists are ignored, so this cannot clear the tokens. A non-empty list is
        // stored by reference.
        if (tokens != null && !tokens.isEmpty()) {
            this.tokens = tokens;
        }

    }

    public int getExpiresIn() {
        return this.expiresIn;
    }
}
