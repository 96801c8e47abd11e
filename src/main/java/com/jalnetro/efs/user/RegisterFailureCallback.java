/*
 * Ends a failed anonymous-user registration by clearing the registering flag, so fetchUid can
 * start a new attempt, then passes the error to the listener.
 */
package com.jalnetro.efs.user;

import com.jalnetro.efs.serverinterface.listener.FailureListener;

/**
 * Failure callback when registering.
 */
class RegisterFailureCallback implements FailureListener
{
    final UserManager owner;

    RegisterFailureCallback(UserManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void failedWithError( Error error )
    {
        this.owner.registering = false;
        UserManager.getInstance().notifyFailure(error);
    }
}
