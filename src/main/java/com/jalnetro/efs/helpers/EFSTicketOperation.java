/*
 * Polls the server on a background thread until a download ticket resolves, then reports the
 * outcome to a delegate on the main thread. doInBackground sleeps with a doubling back-off and
 * calls pollTicket, which either ends with a timeout error or calls checkStatus. checkStatus posts
 * the user's uid and the ticket to the client's download URL through executeHttpPost and sorts the
 * reply into pending, success or failure. The outcome is left in ticketSuccess, resultingProducts
 * and errorMessage, which onPostExecute reads to pick exactly one delegate method.
 */
package com.jalnetro.efs.helpers;

import android.os.AsyncTask;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.serverinterface.EFSClient;
import com.jalnetro.efs.user.UserManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is responsible for downloading the responses for the given ticket
 * ID(s)
 */
public class EFSTicketOperation extends AsyncTask<Void, Void, Void>
{
    /**
     * Set only from a success reply, and may still be null then, in which case onPostExecute
     * reports a plain success status instead.
     */
    protected EFSProduct[] resultingProducts = null;
    /**
     * Becomes true only when checkStatus sees a success reply.
     */
    protected boolean ticketSuccess = false;
    /**
     * Set on timeout, on a failure reply (through EFSClient.parseError) or when no response
     * arrived; stays null on success.
     */
    protected Error errorMessage = null;
    /**
     * Ticket to be checked
     */
    protected String ticketNo;
    /**
     * Back off time in milliseconds
     */
    protected float currentBackoffTime;
    /**
     * default timeout: 65 seconds
     */
    protected float ticketTimeout;
    /**
     * Time slept so far in milliseconds
     */
    protected float elapsedTime;
    /**
     * Interface to be alerted of response for feedback
     */
    private EFSTicketOperationDelegate delegate = null;

    /**
     * Not used for the request; it is only handed back to the delegate with the result.
     */
    private String appId = null;

    public EFSTicketOperation(String appId, String ticketNo, EFSTicketOperationDelegate deleg)
    {
        super();
        this.appId = appId;
        this.ticketNo = ticketNo;
        // Starts at 200 ms because doInBackground doubles it before the first sleep, so the first
        // wait is 400 ms; elapsedTime starts at the float default of 0.
        this.currentBackoffTime = 200.0f;
        this.ticketTimeout = 65000.0f;
        this.delegate = deleg;

        EFSManager.logMessage("EFSTicketOperation: checking using ticket no. " + this.ticketNo);
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        boolean finished = false;

        // Ends only when pollTicket returns true: on timeout, on success, or on any reply that is
        // not pending, including no reply at all.
        while (!finished)
        {
            // Sleeps run 400, 800, 1600, 3200, 6400, 12800 and 25600 ms (50800 in total), then
            // min(51200, 14200) = 14200 reaches exactly 65000, after which pollTicket reports the
            // timeout instead of checking again, so at most seven status checks happen.
            this.currentBackoffTime *= 2.0f;
            EFSManager.logMessage("EFSTicketOperation: Current back off time: " + this.currentBackoffTime);
            // The last sleep is cut short so that the timeout is reached, not overrun.
            long timeToSleep = (long) Math.min(this.currentBackoffTime, this.ticketTimeout - this.elapsedTime);

            try
            {
                EFSManager.logMessage("EFSTicketOperation: Sleeping for " + timeToSleep + " : "
                        + new Date().getTime());
                Thread.sleep(timeToSleep);
                // Counts only the requested sleep time; the time spent in each HTTP request is not
                // added, so the real duration runs past the timeout.
                this.elapsedTime += timeToSleep;
                EFSManager.logMessage("EFSTicketOperation: Checking ticket status..." + new Date().getTime());

                finished = pollTicket();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }

        EFSManager.logMessage("EFSTicketOperation: Finished: " + new Date().getTime());

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // Call super class
        super.onPostExecute(result);

        // onPostExecute runs on the main thread after doInBackground returns; success with null
        // products goes to the status method with true.
        if(this.ticketSuccess && this.resultingProducts != null)
        {
            this.delegate.ticketOperationSucceededWithProducts( this, this.appId, this.resultingProducts );
        }
        else if (this.ticketSuccess)
        {
            this.delegate.ticketOperationSucceededWithStatus(this, this.appId, this.ticketSuccess);
        }
        else
        {
            this.delegate.ticketOperationFailed( this, this.appId, this.errorMessage );
        }
    }

    private boolean pollTicket()
    {
        boolean finished = false;
        // Checked before any request, so the round that reaches the timeout sends nothing.
        if (this.elapsedTime >= this.ticketTimeout)
        {
            finished = true;
            this.errorMessage = new Error("EFSTicketOperation: Failed to get download URL within timeout for ticket "
                + this.ticketNo);
        }
        else
        {
            // attempt to check the status
            finished = this.checkStatus();
        }

        return finished;
    }

    protected boolean checkStatus()
    {
        // Starts true so that every outcome except a pending reply stops the polling.
        boolean result = true;

        EFSManager.logMessage("EFSTicketOperation: Check status for ticket " + this.ticketNo + " : "
                + new Date().getTime());

        String url = EFSClient.getInstance().getDownloadUrl();
        HashMap<String, String> dataToPass = new HashMap<String, String>();
        dataToPass.put("uid", UserManager.getInstance().getUid());
        dataToPass.put("ticket", this.ticketNo);
        String data = executeHttpPost(url, dataToPass);

        // Pending is tested before success; a null body skips both tests and falls through to the
        // error branch.
        if (data != null && EFSClient.isPendingResponse(data))
        {
            EFSManager.logMessage("EFSTicketOperation: Not finished " + new Date().getTime());
            result = false;
        }
        else if (data != null && EFSClient.isSuccessResponse(data))
        {
            this.ticketSuccess = true;
            this.resultingProducts = EFSClient.parseProductsResponse(data);
        }
        else
        {
            // A null body means executeHttpPost could not make or finish the request, so an Error
            // naming the ticket is created locally.
            this.errorMessage = (data != null) ? EFSClient.parseError(data) : new Error("EFSTicketOperation: no response for ticket " + this.ticketNo);
        }

        return result;
    }

    public static String executeHttpPost(String url, HashMap<String, String> postParameters)
    {

        // A new client is created for every call, so no connection state is shared between polls.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = null;

        // A malformed URL makes the HttpPost constructor throw, which leaves httpPost null and the
        // method returns null without sending anything.
        try
        {
            httpPost = new HttpPost(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String response = null;
        if (httpPost != null)
        {

            // With null or empty parameters no request is sent and null is returned; checkStatus
            // always passes two entries, so it always posts.
            if (postParameters != null && !postParameters.isEmpty())
            {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        postParameters.size());

                String name = "";
                String value = "";

                // Field order in the form body follows HashMap iteration and is not fixed.
                for (String key : postParameters.keySet())
                {
                    name = key;
                    value = postParameters.get(key);
                    nameValuePairs.add(new BasicNameValuePair(name, value));
                }

                try
                {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse httpResponse = null;
                    try
                    {

                        httpResponse = httpClient.execute(httpPost);

                        // The status code is only logged; a body from any status, such as 500, is
                        // still returned and classified by checkStatus.
                        HttpEntity resEntity = httpResponse.getEntity();

                        EFSManager.logMessage("EFSTicketOperation: Status: "
                                + httpResponse.getStatusLine().getStatusCode());

                        try
                        {

                            InputStream is = resEntity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null)
                            {
                                // readLine strips each line terminator and a newline is added back
                                // after every line, including the last, so a body "ok" comes back
                                // as "ok\n".
                                sb.append(line + "\n");
                            }
                            is.close();
                            response = sb.toString();
                            EFSManager.logMessage("EFSTicketOperation: response: " + response);

                        }
                        catch (IllegalStateException e)
                        {
                            // An IllegalStateException from getContent leaves response null.
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure while executing or reading the request yields null, which
                        // checkStatus reports as no response.
                        response = null;
                        EFSManager.logMessage("EFSTicketOperation: Error in http connection");
                    }
                }
                catch (Exception e)
                {
                    response = null;
                    EFSManager.logMessage("EFSTicketOperation: Error in http connection");
                }
            }
        }
        return response;

    }

    public String getTicketNo()
    {

        // Delegate methods receive the operation itself, so this lets them tell which ticket
        // reported.
        return this.ticketNo;
    }
}
