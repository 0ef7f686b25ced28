/*
 * Stand-in for the Credential Manager library (androidx.credentials), which this build cannot have.
 * It answers a request for a Google ID token with the Google account signed in on it
 * (signInAccount, called by a test or the example); with none it fails with TYPE_NO_CREDENTIAL,
 * and after answerCancel(true) the user closes the picker (TYPE_USER_CANCELED). Callbacks run on
 * the executor the caller hands in, as with the real library.
 */
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public class CredentialManager {
    private static GoogleIdTokenCredential account;
    private static boolean cancel;

    private CredentialManager() {
    }

    /**
     * The context is ignored here; the library's create returns a manager tied to it.
     */
    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public static synchronized void signInAccount(String id, String displayName, String idToken) {
        account = new GoogleIdTokenCredential(id, idToken, displayName);
    }

    public static synchronized void signOutAccount() {
        account = null;
    }

    /** While true, every request ends as if the user closed the account picker. */
    public static synchronized void answerCancel(boolean userCancels) {
        cancel = userCancels;
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final GoogleIdTokenCredential found;
        final boolean canceled;
        synchronized (CredentialManager.class) {
            found = account;
            // The cancellation signal is read only once, at the call. Cancelling later does not
            // stop the posted answer, unlike the library, which ends a cancelled request.
            canceled = cancel || (cancellationSignal != null && cancellationSignal.isCanceled());
        }
        boolean wantsGoogle = false;
        for (CredentialOption option : request.getCredentialOptions()) {
            wantsGoogle |= option instanceof GetGoogleIdOption;
        }
        final boolean answer = wantsGoogle;
        // The answer comes after the account picker, so never while the caller is still on the stack.
        new Handler(Looper.getMainLooper()).post(() -> executor.execute(() -> {
            if (canceled) {
                callback.onError(new GetCredentialCancellationException("activity is cancelled by the user."));
            } else if (found == null || !answer) {
                callback.onError(new NoCredentialException("No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(found));
            }
        }));
    }

    /** Nothing is remembered between requests here, so clearing always succeeds. */
    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
