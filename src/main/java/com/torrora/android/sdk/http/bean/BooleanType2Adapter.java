/*
 * Gson adapter that reads a Boolean leniently: a JSON boolean passes through, null becomes false,
 * the number 2 or the string "2" counts as true, and anything else is false. Writing emits a plain
 * boolean or null.
 */
package com.torrora.android.sdk.http.bean;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;

import android.text.TextUtils;

import java.io.IOException;

import com.google.gson.TypeAdapter;

public class BooleanType2Adapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader jsonReader) throws IOException {
        switch (jsonReader.peek()) {
            case BOOLEAN:
                return jsonReader.nextBoolean();
            case NULL:
                jsonReader.nextNull();
                return false;
            case NUMBER:
                // Only the integer 2 is true here, so 1 and 0 both read as false.
                return jsonReader.nextInt() == 2;
            case STRING:
                return toBoolean(jsonReader.nextString());
            default:
                jsonReader.skipValue();
                return false;
        }
    }

    public static boolean toBoolean(String str) {
        // Case-insensitive "true" or exactly "2". A null or empty string fails the
        // TextUtils.isEmpty check and gives false.
        return !TextUtils.isEmpty(str) && (str.equalsIgnoreCase("true") || str.equals("2"));
    }

    @Override
    public void write(JsonWriter jsonWriter, Boolean bool) throws IOException {
        if (bool == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(bool);
        }
    }
}
