/* Stand-in for Google Identity Services (googleid), which this build cannot have: the members the SDK calls. */
package com.google.android.libraries.identity.googleid;

public class GoogleIdTokenParsingException extends Exception {
    public GoogleIdTokenParsingException(Throwable cause) {
        super(cause);
    }
}
