/*
 * A single factory whose every call returns a new filter. The filter rebuilds the inserted range,
 * leaving out whitespace and surrogate characters.
 */
package app.login

import android.text.InputFilter

/**
 * The filter the email and password inputs share: it drops spaces, line breaks and emoji
 * (characters outside the basic plane), which no account name or password may hold.
 */
object TextFilters {
    @JvmStatic
    fun createFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (!Character.isWhitespace(c) && !Character.isSurrogate(c)) kept.append(c)
        }
        // Returning null keeps the input exactly as typed. For example, pasting "a b" (3 chars)
        // keeps 2 of them, so "ab" is inserted instead.
        if (kept.length == end - start) null else kept
    }
}
