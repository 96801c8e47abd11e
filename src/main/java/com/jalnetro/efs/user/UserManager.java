/*
 * Holds the app's single anonymous user identity and keeps it and the push device token in step
 * with PreferenceStore and the server. On construction, initialize loads the stored UID and token
 * and asks EFSClient for a new anonymous user when the UID is missing or was stored for another
 * platform or app key. The Register callbacks end that request through setUid or notifyFailure.
 * setUid persists the UID and sends the device token again. One listener, replaced by each
 * fetchUid call, receives UID results and the outcomes of third-party subscription login and
 * logout, which also save or clear stored credentials.
 */
package com.jalnetro.efs.user;

import android.annotation.TargetApi;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.thirdpartysubscriptions.EFSThirdPartySubscriptionTicketOperation;
import com.jalnetro.efs.inventory.thirdpartysubscriptions.EFSThirdPartySubscriptionTicketOperationDelegate;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.serverinterface.appstore.AppStoreInventoryCallback;
import com.jalnetro.efs.serverinterface.appstore.EFSTransactionCompletedEvent;
import com.jalnetro.efs.serverinterface.appstore.EFSTransactionFailedEvent;
import com.jalnetro.efs.storage.PreferenceStore;

/**
 * Keeps track of UID.
 */
@TargetApi(11)
public class UserManager implements EFSThirdPartySubscriptionTicketOperationDelegate,
        AppStoreInventoryCallback
{
    /**
     * Created lazily by getInstance.
     */
    private static UserManager instance = null;
    /**
     * Package-private so the Register callbacks can clear it; true while an anonymous-user request
     * is outstanding, which stops initialize from starting a second one.
     */
    boolean registering = false;

    /**
     * Set by invalidate; once true, fetchUid calls initialize whenever the UID is empty, even
     * during a registration.
     */
    private boolean uidInvalid = false;

    /**
     * Null and empty are both treated as having no usable UID.
     */
    private String uid = null;
    /**
     * Only one listener is kept; a later fetchUid replaces it, and the earlier listener then
     * receives nothing.
     */
    private UserListener listener = null;
    /**
     * Kept even without a UID so that setUid can send it once a UID arrives.
     */
    private String deviceToken = null;

    /**
     * Constructor.
     */
    private UserManager()
    {
        this.uidInvalid = false;
        // Runs inside the constructor, so the first getInstance call may already start a network
        // request.
        this.initialize();
    }

    /**
     * If stored UID is invalid, or we had an error requesting it, this causes
     * a re-request for UID to be sent.
     */
    private void initialize()
    {
        // Both values are reloaded from storage on every call, replacing whatever is held in
        // memory.
        this.deviceToken = PreferenceStore.getLastDeviceToken();
        this.uid = PreferenceStore.getLastUserUid();
        boolean dataIsCurrent = this.isStoredDataCurrent();

        // Example: a stored UID "abc" with a matching platform and app key does nothing; if the
        // app key changed, invalidate stores a null UID and then registration starts.
        if (uid == null || uid.length() == 0 || !dataIsCurrent)
        {
            if (!dataIsCurrent)
            {
                EFSManager
                        .logMessage("EFSUser:: Invalidating UID as the stored platform does not match the current device");

                // invalidate goes through setUid(null), which stores the current platform and app
                // key with an empty UID, so on the next start the stored data counts as current
                // and only the missing UID triggers registration.
                this.invalidate();
            }

            if (!this.registering)
            {
                this.registering = true;
                EFSClient.getInstance().createAnonymousUser(
                        new RegisterSuccessCallback(this),
                        new RegisterFailureCallback(this));
            }
        }

    }

    /**
     * Determines whether the stored data e.g. UID, etc. are still current for the given configuration.
     * @return true, if the stored data is valid, false otherwise
     */
    private boolean isStoredDataCurrent()
    {
        // Starts true, and any stored value that is missing or differs from the current one makes
        // it false, so a fresh install with nothing stored always registers.
        boolean result = true;

        String storedPlatform = this.getStoredPlatform();

        if (storedPlatform != null)
        {
            String currentPlatform = EFSManager.getInstance().getPlatformName();

            // A null current platform skips the comparison and leaves the result as it was.
            if (currentPlatform != null)
            {
                if (!currentPlatform.equals(storedPlatform))
                {
                    EFSManager.logMessage("Platform has changed from " +
                            storedPlatform + " to " + currentPlatform +
                            ", fetching new UID");

                    result = false;
                }
            }
        }
        else
        {
            // No previous platform, no stored UID
            result = false;
        }

        String storedAppKey = PreferenceStore.getLastUserApp();

        if (storedAppKey != null)
        {
            String currentAppKey = EFSManager.getInstance().getAppKey();

            if (!currentAppKey.equals(storedAppKey))
            {
                EFSManager.logMessage("App key has changed, fetching new UID");
                result = false;
            }
        }
        else
        {
            // No previous app key, no stored UID
            result = false;
        }

        return result;
    }



    /**
     * @brief Updates the stored device token with the given non-null token
     *        unless it is the same as the current given token and the
     *        token has already been successfully saved to the server.
     */
    public void setDeviceToken(String newToken)
    {
        // Null or empty tokens are ignored and the stored token is kept.
        if (newToken != null && newToken.length() > 0)
        {
            // Skipped only when the same token is already held and marked saved; a new token, or
            // the same token after a failed save, goes ahead.
            if (this.deviceToken == null || !newToken.equals(this.deviceToken)
                    || !PreferenceStore.isDeviceTokenSaved())
            {
                // Cleared before sending, so until the success callback runs the token counts as
                // unsaved and a repeat call retries it.
                PreferenceStore.clearDeviceTokenSaved();

                // Save it anyway, keeping it for later retries
                this.deviceToken = newToken;
                PreferenceStore.setLastDeviceToken(this.deviceToken);

                // Without a UID the token is only stored; setUid sends it once a UID is set.
                if (uid != null)
                {
                    EFSClient.getInstance().saveDeviceToken(this.deviceToken,
                            new DeviceTokenSaveSuccessCallback(this),
                            new DeviceTokenSaveFailureCallback(this));
                }
            }
        }
    }


    /**
     * Announces that the stored and cached UID is invalid
     * and triggers a re-request for UID.
     */
    public void invalidate()
    {
        // No request starts here; the next fetchUid sees this flag and calls initialize.
        this.uidInvalid = true;
        this.setUid(null);
    }

    /**
     * Notifies manager that the stored UID is invalid from a server error.
     * 
     * @param error
     */
    public void reportError(Error error)
    {
        this.invalidate();
        // If a listener is set, setUid(null) inside invalidate has already called onFailure(null),
        // so the listener hears null and then this error.
        this.listener.onFailure(error);
    }

    /**
     * Gets a copy of the UserManager singleton.
     * 
     * @return The singleton object.
     */
    public synchronized static UserManager getInstance()
    {
        // Synchronized, so concurrent first calls create only one instance.
        if (UserManager.instance == null)
        {
            UserManager.instance = new UserManager();
        }

        return UserManager.instance;
    }

    /**
     * Fetches the UID.
     * 
     * @param userListener
     *            Called back when the UID has been obtained, or an error has
     *            occurred.
     */
    public static void fetchUid(final UserListener userListener)
    {
        UserManager manager = UserManager.getInstance();
        manager.setListener(userListener);

        // An existing UID is delivered at once; otherwise initialize runs if the UID was
        // invalidated or no registration is running, and during a running registration the new
        // listener just waits for setUid or notifyFailure.
        if (manager.uid != null && manager.uid.length() > 0)
        {
            manager.listener.onUidReceived(manager.uid);
        }
        else if (manager.uidInvalid || !manager.registering)
        {
            // also after a failed registration, so the UID is asked for again
            manager.initialize();
        }
    }

    /**
     * Set the success/failure callback.
     * 
     * @param userListener
     *            Called back when the UID has been obtained, or an error has
     *            occurred.
     */
    private void setListener(final UserListener userListener)
    {
        this.listener = userListener;
    }

    /**
     * Set the UID, which is called from a callback from the app server. Also
     * calls the user listener registered with {@linkplain #fetchUid(UserListener)}
     * with the result.
     * 
     * @param newUid
     *            The new UID.
     */
    void setUid(final String newUid)
    {
        // Called with the new UID on registration success and with null from invalidate.
        this.uid = newUid;

        // And its platform
        String platform = EFSManager.getInstance().getPlatformName();
        String appKey = EFSManager.getInstance().getAppKey();
        // Saved together with the current app key and platform, which is what isStoredDataCurrent
        // compares against on the next start.
        PreferenceStore.saveLastUser(this.uid, appKey, platform);

        // Make sure the new UID forces a new save of the device token
        // (and the last device token)
        PreferenceStore.clearDeviceTokenSaved();


        // If we have a device token and a UID, save the token again
        if (this.deviceToken != null && deviceToken.length() > 0 &&
                newUid != null && newUid.length() > 0)
        {
            // The Uid callbacks mark the token saved again after it was cleared just above.
            EFSClient.getInstance().saveDeviceToken(this.deviceToken,
                    new UidTokenSaveSuccessCallback(this),
                    new UidTokenSaveFailureCallback(this));
        }

        if (this.listener != null)
        {
            // A null or empty UID is reported as onFailure with a null error.
            if (this.uid != null && this.uid.length() > 0)
            {
                this.listener.onUidReceived(this.uid);
            }
            else
            {
                // Report request failure
                this.listener.onFailure(null);
            }
        }
    }

    /**
     * Notifies the listener that there was a failure occurred requesting anonymous UID.
     * @param error the error to notify the user
     */
    final void notifyFailure( final Error error )
    {
        // With no listener set, the error is dropped.
        if (this.listener != null)
        {
            this.listener.onFailure(error);
        }
    }

    /**
     * Gets the UID.
     * 
     * @return The uid.
     */
    public String getUid()
    {
        // Null until registration completes and again after invalidate; EFSTicketOperation posts
        // this value as the uid field.
        return this.uid;
    }

    /**
     * Get the stored platform
     *
     * @return The stored platform
     */
    public String getStoredPlatform()
    {
        return PreferenceStore.getLastUserPlatform();
    }

    @Override
    public void transactionCompletedEvent(EFSTransactionCompletedEvent event)
    {
        // A null event or an event with no transaction is ignored.
        if (event != null && event.getTransaction() != null)
        {
            PreferenceStore.saveLatestSubscriptionTransaction(event.getTransaction());
        }
    }

    @Override
    public void transactionFailedEvent(EFSTransactionFailedEvent event)
    {
    }

    public void onThirdPartyLoginError(Error error)
    {
        EFSManager.logMessage("EFSUser thirdPartyLoginError: " + error);
        // Forwards to the listener set by the latest fetchUid call.
        this.listener.onLoginError(error);
    }

    public void onThirdPartyLogoutError(Error error)
    {
        EFSManager.logMessage("EFSUser thirdPartyLogoutError: " + error);
        this.listener.onLogoutError(error);
    }

    @Override
    public void ticketOperationSucceeded(EFSThirdPartySubscriptionTicketOperation ticket)
    {
        // A successful login stores the user identifier and password, and a successful logout
        // clears them; other modes do nothing.
        switch (ticket.getOperationMode())
        {
        case EFSThirdPartySubscriptionTicketOperationModeLogin:
            PreferenceStore.saveExternalSubsCredentials(ticket.getUserIdentifier(), ticket.getUserPassword());
            this.listener.onLoginSucceeded();
            break;

        case EFSThirdPartySubscriptionTicketOperationModeLogout:
            PreferenceStore.clearExternalSubsCredentials();
            this.listener.onLogoutSucceeded();
            break;
        }
    }

    @Override
    public void ticketOperationFailedWithInvalidCredentials(EFSThirdPartySubscriptionTicketOperation ticket)
    {
        // Clear the saved subscription credentials
        PreferenceStore.clearExternalSubsCredentials();

        // Credentials were cleared just above, so a later login has to supply new ones.
        this.listener.onLoginInvalidCredentials();
    }

    @Override
    public void ticketOperationFailedWithError(EFSThirdPartySubscriptionTicketOperation ticket, Error error)
    {
        // A failed login clears the stored credentials, while a failed logout keeps them.
        switch (ticket.getOperationMode())
        {
        case EFSThirdPartySubscriptionTicketOperationModeLogin:
            // Clear the saved subscription credentials
            PreferenceStore.clearExternalSubsCredentials();
            this.onThirdPartyLoginError(error);
            break;

        case EFSThirdPartySubscriptionTicketOperationModeLogout:
            this.onThirdPartyLogoutError(error);
            break;
        }
    }

    public void clearCredentials()
    {
        // Only clears the stored credentials; no server call is made and the listener is not told.
        PreferenceStore.clearExternalSubsCredentials();
    }
}
