/*
 * An immutable result, built only through the two factories. OKWithData fixes code 0 and an empty
 * msg. FAILEDWithMessage takes the caller's code and leaves data null. data is put as a string, so
 * a JSON payload comes out quoted, e.g. {"data":"{\"a\":1}"}.
 */
package com.cocos.game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action's result for the script: {"action","code","msg","data"}, code 0 for OK.
 */
public class SDKResult {
    private final String action;
    private final int code;
    private final String msg;
    private final String data;

    private SDKResult(String action, int code, String msg, String data) {
        this.action = action;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static SDKResult OKWithData(String action, String data) {
        return new SDKResult(action, 0, "", data);
    }

    public static SDKResult FAILEDWithMessage(String action, int code, String msg) {
        return new SDKResult(action, code, msg, null);
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("code", code);
            // Putting a plain null would remove the key, while JSONObject.NULL keeps all four keys
            // present.
            json.put("msg", msg == null ? JSONObject.NULL : msg);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // Only a non-finite number can fail here, and none is put.
        }
        return json.toString();
    }
}
