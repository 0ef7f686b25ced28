/* Stand-in for the Credential Manager library (androidx.credentials), which this build cannot have: the members the SDK calls. */
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    private final CharSequence errorMessage;

    public ClearCredentialException(CharSequence errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
        this.errorMessage = errorMessage;
    }

    public CharSequence getErrorMessage() {
        return errorMessage;
    }
}
