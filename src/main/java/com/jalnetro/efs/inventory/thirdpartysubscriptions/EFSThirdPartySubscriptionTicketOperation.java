/*
 * Sends the user's uid and this ticket to the download endpoint, records success, a credentials
 * rejection or a parsed error in instance state, and later hands that state to the subscription
 * delegate. checkStatus writes ticketSuccess, invalidCredentials and errorMessage; onPostExecute
 * only reads them, so its dispatch reflects the last checkStatus result. The stored mode,
 * identifier and password are not used in the request itself and are exposed through getters for
 * the delegate.
 */
package com.jalnetro.efs.inventory.thirdpartysubscriptions;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.helpers.EFSTicketOperation;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.user.UserManager;

import java.util.HashMap;

/**
 * Ticket operation for logging in to or out of a third-party subscription. The result is reported
 * through subscriptionDelegate.
 */
public class EFSThirdPartySubscriptionTicketOperation extends EFSTicketOperation {

     /*
    Public
     */

    public enum EFSThirdPartySubscriptionTicketOperationMode {
        EFSThirdPartySubscriptionTicketOperationModeLogin,
        EFSThirdPartySubscriptionTicketOperationModeLogout
    }

     /*
    Private
     */

    private EFSThirdPartySubscriptionTicketOperationMode operationMode;
    private EFSThirdPartySubscriptionTicketOperationDelegate subscriptionDelegate;
    private String userIdentifier;
    private String userPassword;
    /**
     * Set by checkStatus when a failed response marks a TPA user; onPostExecute checks it before
     * falling back to errorMessage.
     */
    private boolean invalidCredentials = false;

    /*
    Public
     */

    public EFSThirdPartySubscriptionTicketOperation(String ticketNo,
                                             EFSThirdPartySubscriptionTicketOperationMode mode,
                                             EFSThirdPartySubscriptionTicketOperationDelegate delegate,
                                             String userIdentifier,
                                             String userPassword) {

        super(new String(), ticketNo, null);

        this.userIdentifier = userIdentifier;
        this.userPassword = userPassword;
        this.ticketNo = ticketNo;
        this.operationMode = mode;
        this.subscriptionDelegate = delegate;

        // Any mode other than Login, including null, is logged as Logout; the identifier and
        // password are not logged.
        EFSManager.logMessage("EFSThirdPartySubscriptionTicketOperation checking using ticket no. "+this.ticketNo+" and mode "+ (this.operationMode == EFSThirdPartySubscriptionTicketOperationMode.EFSThirdPartySubscriptionTicketOperationModeLogin ? "Login" : "Logout" ));
    }

    /**
     * Leaves identifier and password null, so getUserIdentifier and getUserPassword return null
     * for operations built this way.
     */
    public EFSThirdPartySubscriptionTicketOperation(String ticketNo,
                                                    EFSThirdPartySubscriptionTicketOperationMode mode,
                                                    EFSThirdPartySubscriptionTicketOperationDelegate delegate) {

        this(ticketNo, mode, delegate, null, null);
    }

    /*
    Overridden
     */

    @Override
    protected boolean checkStatus() {

        // Starts true and is cleared only for a pending response; success and failure both return
        // true.
        boolean repeatCall = true;

        EFSManager.logMessage("EFSThirdPartySubscriptionTicketOperation: Check status for ticket "+ this.ticketNo);

        // Set up the HTTP Post URL and parameters
        EFSClient efsClient = EFSClient.getInstance();

        String callUrl = null;
        HashMap<String, String> callParameters = new HashMap<String,String>();

        callUrl = efsClient.getDownloadUrl();

        // The request carries just two parameters: the current user's uid and this ticket number.
        callParameters.put("uid", UserManager.getInstance().getUid());
        callParameters.put("ticket", this.ticketNo);

        // Execute the HTTP POST call and get response
        String response = executeHttpPost(callUrl, callParameters);

        // A null response skips both of the first two branches and reaches the failure branch,
        // where it is passed unchanged to isTpaUser and parseError.
        if (response != null && EFSClient.isPendingResponse(response)) {

            repeatCall = false;

        } else if (response != null && EFSClient.isSuccessResponse(response)) {

            this.ticketSuccess = true;

        } else {

            // A TPA-user response sets invalidCredentials and leaves errorMessage as it was;
            // otherwise the parsed error is stored for the delegate.
            if (EFSClient.isTpaUser(response)) {
                invalidCredentials = true;
            } else {
                this.errorMessage = EFSClient.parseError(response);
            }
        }

        return repeatCall;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Dispatch order is success first, then invalid credentials, then the general error, so
        // exactly one delegate method is called.
        if (this.ticketSuccess) {

            subscriptionDelegate.ticketOperationSucceeded(this);

        } else {

            if (invalidCredentials) {
                subscriptionDelegate.ticketOperationFailedWithInvalidCredentials(this);
            } else {
                subscriptionDelegate.ticketOperationFailedWithError(this, this.errorMessage);
            }
        }
    }

    public String getUserIdentifier() {
        return this.userIdentifier;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public EFSThirdPartySubscriptionTicketOperationMode getOperationMode() {
        return operationMode;
    }
}
