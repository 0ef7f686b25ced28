/*
 * Signs a user in with a Google ID token through the Android Credential Manager and clears the
 * stored credential state on logout. getCredential starts with auto-select on. getCredentialAuto
 * builds the Google ID option from the client id in the app's manifest meta-data. Its main-thread
 * callback passes a result through handleResponse to processCredential, which parses the token and
 * reports to the GamesLoginListener. A missing credential under auto-select triggers one retry
 * with auto-select off. The last parsed token lives in idToken, which every call on this singleton
 * shares.
 */
package app.login2

import android.app.Activity
import android.os.CancellationSignal
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.torrora.android.sdk.SDKImpl
import util.MetaDataReader
import java.util.concurrent.Executor

object GoogleIdManager {
	/**
	 * Holds the token from the latest successful parse; it stays empty until one succeeds, and
	 * clearing the credential state does not reset it.
	 */
	private var idToken = ""

	private fun onCancelClear() {
		Log.d("GSGoogleIDManager", "onCancel")
	}

	private fun onCancelGet() {
		Log.d("GSGoogleIDManager", "onCancel")
	}

	/**
	 * Delegates to the given manager; because this is an object, the callback passes this
	 * singleton itself.
	 */
	fun handleResponse(manager: GoogleIdManager, result:GetCredentialResponse, listener: GamesLoginListener?) {
		manager.processCredential(result, listener)
	}

	private fun processCredential(result: GetCredentialResponse, listener: GamesLoginListener?) {
		// Handle the successfully returned credential.
		val credential = result.credential
		when (credential) {
			// GoogleIdToken credential
			is CustomCredential -> {
				Log.d("GSGoogleIDManager", "CustomCredential")
				// Only the Google ID token type is parsed; any other custom type, and any
				// non-custom credential in the else branch, reaches onLoginError with the same
				// message.
				if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
					try {
						val googleIdTokenCredential = GoogleIdTokenCredential
							 .createFrom(credential.data)
						idToken = googleIdTokenCredential.idToken
						val id = googleIdTokenCredential.id
						val name = googleIdTokenCredential.displayName
						// The token is a credential and is kept out of the log
						Log.d("GSGoogleIDManager", "id=$id name=$name")
						// Reports the display name and token with fixed extra arguments; a parse
						// failure skips this and sends the exception message to onLoginError
						// instead.
						listener?.onLoginSuccess("CREDENTIAL", name, idToken, "", "8")
					} catch (e: GoogleIdTokenParsingException) {
						Log.d("GSGoogleIDManager", "Received an invalid google id token response", e)
						listener?.onLoginError(e.message)
					}
				} else {
					// Catch any unrecognized custom credential type here.
					Log.d("GSGoogleIDManager", "Unexpected type of credential")
					listener?.onLoginError("Unexpected type of credential")
				}
			}

		 else -> {
		 // Catch any unrecognized credential type here.
		 Log.d("GSGoogleIDManager", "Unexpected type of credential")
		 	listener?.onLoginError("Unexpected type of credential")
		 }
		}
	}

	fun clearCredentialState(activity: Activity, listener: GamesLoginListener?) {
		val cancellationSignal = CancellationSignal()
		cancellationSignal.setOnCancelListener(::onCancelClear)
		// The manager is built from the SDK singleton's context while the executor comes from the
		// activity, so the result still arrives on the main thread.
		val appContext = SDKImpl.getInstance().context
		val credentialManager = CredentialManager.create(appContext)
		val clearRequest = ClearCredentialStateRequest()
		val executor: Executor = ContextCompat.getMainExecutor(activity)
		credentialManager.clearCredentialStateAsync(clearRequest, cancellationSignal, executor,
		object: CredentialManagerCallback<Void?, ClearCredentialException> {
			override fun onResult(result: Void?) {
				Log.d("GSGoogleIDManager", "clearCredentialStateAsync onResult")
				listener?.onLogout()
			}

			// A failed clear is only logged, so the listener gets no onLogout and no error.
			override fun onError(e: ClearCredentialException) {
				Log.d("GSGoogleIDManager", "clearCredentialStateAsync onError" + e.errorMessage)
			}
		})
	}

	fun getCredential(activity: Activity, listener: GamesLoginListener?) {
		getCredentialAuto(activity, listener, true)
	}

	fun getCredentialAuto(activity: Activity, listener: GamesLoginListener?, autoSelect:Boolean) {
		// Passing false to setFilterByAuthorizedAccounts offers all Google accounts on the device,
		// not only ones that signed in before.
		var googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
			.setFilterByAuthorizedAccounts(false)
			 .setServerClientId(MetaDataReader.getMetaData(activity, "google-signin-client_id"))
			 .setAutoSelectEnabled(autoSelect)
			 .build()

		val request: GetCredentialRequest = GetCredentialRequest.Builder()
			 .addCredentialOption(googleIdOption)
			 .build()

		val cancellationSignal = CancellationSignal()
		cancellationSignal.setOnCancelListener(::onCancelGet)
		val credentialManager = CredentialManager.create(activity)
		// The callback runs on the main thread, so the listener may touch the UI.
		val executor: Executor = ContextCompat.getMainExecutor(activity)
		credentialManager.getCredentialAsync(activity, request, cancellationSignal, executor,
		object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
			override fun onResult(result: GetCredentialResponse) {
				Log.d("GSGoogleIDManager", "onResult")
				handleResponse(this@GoogleIdManager, result, listener)
			}

			override fun onError(e: GetCredentialException) {
				Log.d("GSGoogleIDManager", "GetCredentialException " + e.type + " " + e.errorMessage )
				// Errors are matched by their type string: a user cancel maps to onLoginCancel,
				// and any type other than cancel or no-credential goes straight to onLoginError.
				if (e.type == "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
					listener?.onLoginCancel()
				} else if (e.type == "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL") {
					// The retry stops because the second call passes false; for example, true
					// finds no credential, the retry with false finds none, and onLoginError fires
					// once.
					if (autoSelect) {
						// Retry once with account selection shown to the user
						getCredentialAuto(activity, listener, false)
					} else {
						listener?.onLoginError(e.errorMessage.toString())
					}
				} else {
					listener?.onLoginError(e.errorMessage.toString())
				}
			}
		})
	}
}
