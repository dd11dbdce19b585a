/*
 * Wraps another HttpRequestExecutor and passes its response or exception through unchanged. Around
 * the call it writes debug log lines: one when the request starts, then one with either the status
 * code or the exception message, plus the elapsed milliseconds.
 */
package net.dalsalix.mc.rest;

import com.tapkey.mobile.concurrent.CancellationToken;

import net.dalsalix.mc.utils.Log;

/**
 * A {@link HttpRequestExecutor} that logs the request parameters as well as
 * the request/response duration.
 */
public class LoggingHttpRequestExecutor implements HttpRequestExecutor
{
    private final String TAG = LoggingHttpRequestExecutor.class.getSimpleName();
    private final HttpRequestExecutor inner;

    public LoggingHttpRequestExecutor(HttpRequestExecutor inner)
    {
        this.inner = inner;
    }

    @Override
    public HttpResponse executeRequest(HttpRequest request, CancellationToken token)
    {
        // The timestamp is taken before the start message is logged, so the reported duration
        // includes that logging call.
        long executionStart = System.currentTimeMillis();

        try
        {
            Log.d(TAG, "Request " + request.getMethod() +
                        " '" + request.getUri() + "' started.");

            HttpResponse response = inner.executeRequest(request, token);
            long executionDuration = System.currentTimeMillis() - executionStart;

            Log.d(TAG, "Request " + request.getMethod() +
                        " '"+ request.getUri() + "' completed with code " + response.getStatusCode() + " after " + executionDuration + "ms.");

            return response;
        }
        catch(Exception e)
        {
            // The duration is measured again here so failed requests also report how long they
            // took before failing.
            long executionDuration = System.currentTimeMillis() - executionStart;

            Log.d(TAG, "Request " + request.getMethod() +
                    " '"+ request.getUri() + "' completed with exception '" + e.getMessage() + "' after " + executionDuration + "ms.");
            // The caught exception is rethrown as-is. The method compiles without a throws clause,
            // so only unchecked exceptions can reach this point.
            throw e;
        }
    }
}
