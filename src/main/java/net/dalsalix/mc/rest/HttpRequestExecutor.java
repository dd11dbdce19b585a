/*
 * Runs one HTTP request with a cancellation token and returns its response.
 */
package net.dalsalix.mc.rest;

import com.tapkey.mobile.concurrent.CancellationToken;

public interface HttpRequestExecutor
{
    HttpResponse executeRequest(HttpRequest request, CancellationToken token);
}
