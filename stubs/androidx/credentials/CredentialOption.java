/* Stand-in for the Credential Manager library (androidx.credentials), which this build cannot have: the members the SDK calls. */
package androidx.credentials;

/** A kind of credential a request asks for. */
public abstract class CredentialOption {
}
