/*
 * Gson adapter that reads a Long from a JSON number or numeric string, falling back to 0 for any
 * other token or any unparsable string. It writes a Long as a number or null.
 */
package com.torrora.android.sdk.http.bean;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;

import android.util.Log;

import java.io.IOException;

import com.google.gson.TypeAdapter;

public class LongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public Long read(JsonReader jsonReader) throws IOException {
        long value;
        switch (jsonReader.peek()) {
            case NUMBER:
                value = jsonReader.nextLong();
                break;
            case STRING:
                value = toLong(jsonReader.nextString());
                break;
            default:
                // JSON null, booleans, arrays and objects are skipped and read as 0, so a field
                // read through this adapter never comes back null.
                jsonReader.skipValue();
                value = 0;
                break;
        }
        return value;
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            Log.w("QGtoLong", "parseLong " + e.getMessage());
            return 0L;
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Long l) throws IOException {
        if (l == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(l);
        }
    }
}
