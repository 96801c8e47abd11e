/*
 * Callbacks used by UserManager: UID results come from fetchUid and registration, and the login
 * and logout results come from third-party subscription tickets. onFailure may receive null.
 */
package com.jalnetro.efs.user;

public interface UserListener
{
    /**
     * @brief Called when the UID has been received from the app server.
     * 
     * @param uid
     */
    public void onUidReceived(String uid);

    /**
     * @brief Called when there is an error.
     * 
     * @param error
     */
    public void onFailure(Error error);

    public void onLoginSucceeded();

    public void onLoginError(Error error);

    public void onLoginInvalidCredentials();

    public void onLogoutSucceeded();

    public void onLogoutError(Error error);
}
