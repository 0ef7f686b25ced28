/* Stand-in for Google Identity Services (googleid), which this build cannot have: the members the SDK calls. */
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/** Asks the credential manager for a Google ID token. */
public class GetGoogleIdOption extends CredentialOption {
    private final boolean filterByAuthorizedAccounts;
    private final String serverClientId;
    private final boolean autoSelectEnabled;

    private GetGoogleIdOption(boolean filterByAuthorizedAccounts, String serverClientId, boolean autoSelectEnabled) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.serverClientId = serverClientId;
        this.autoSelectEnabled = autoSelectEnabled;
    }

    /**
     * Only these three settings are kept; the Google Identity Services builder also has setNonce
     * and other options.
     */
    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;
        private String serverClientId;
        private boolean autoSelectEnabled;

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            filterByAuthorizedAccounts = filter;
            return this;
        }

        public Builder setServerClientId(String id) {
            serverClientId = id;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            autoSelectEnabled = enabled;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts, serverClientId, autoSelectEnabled);
        }
    }
}
