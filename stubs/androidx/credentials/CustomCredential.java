/* Stand-in for the Credential Manager library (androidx.credentials), which this build cannot have: the members the SDK calls. */
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
