/* Stand-in for the Credential Manager library (androidx.credentials), which this build cannot have: the members the SDK calls. */
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
