/*
 * Holds one process-wide set of settings read from manifest meta-data. load overwrites every field
 * each time it runs. Until it runs, the getters return defaults: a null server URL, false for the
 * flags, and true for Google. ApiClient reads getServerUrl on every request, so a request made
 * before load fails with its no-address message.
 */
package app.sdk.callbacks;

import android.content.Context;

import util.MetaDataReader;

/**
 * The SDK's settings, read from the app's manifest meta-data by load (SDKImpl.init calls it).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private String serverUrl;
    private boolean noAutoLogin;
    private boolean noLoginView;
    private boolean forceMailVerify;
    /**
     * Starts at true, so Google counts as enabled even before load runs.
     */
    private boolean googleEnabled = true;
    private boolean facebookEnabled;
    private boolean showPolicy;
    private boolean showLoginPolicy;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        serverUrl = MetaDataReader.readString(context, "qg_server_url");
        noAutoLogin = MetaDataReader.readBoolean(context, "qg_no_auto_login");
        noLoginView = MetaDataReader.readBoolean(context, "qg_no_login_view");
        forceMailVerify = MetaDataReader.readBoolean(context, "qg_force_mail_verify");
        // Google sign-in is on unless the app turns it off.
        googleEnabled = !"false".equals(MetaDataReader.readString(context, "qg_google_enabled"));
        facebookEnabled = MetaDataReader.readBoolean(context, "qg_facebook_enabled");
        showPolicy = MetaDataReader.readBoolean(context, "qg_show_policy");
        showLoginPolicy = MetaDataReader.readBoolean(context, "qg_show_login_policy");
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean noAutoLogin() {
        return noAutoLogin;
    }

    public boolean isNoLoginView() {
        return noLoginView;
    }

    public boolean isForceMailVerify() {
        return forceMailVerify;
    }

    public boolean getGoogleEnabled() {
        return googleEnabled;
    }

    public boolean getFacebookEnabled() {
        return facebookEnabled;
    }

    public boolean showServicesAndPrivacyPolicy() {
        return showPolicy;
    }

    public boolean showLoginServicesAndPrivacyPolicy() {
        return showLoginPolicy;
    }
}
