/* Stand-in for the Credential Manager library (androidx.credentials), which this build cannot have: the members the SDK calls. */
package androidx.credentials;

public class ClearCredentialStateRequest {
}
