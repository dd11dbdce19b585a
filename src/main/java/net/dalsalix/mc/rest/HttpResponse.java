/*
 * Holds only a response's status code, such as 200 or 204.
 */
package net.dalsalix.mc.rest;

public class HttpResponse
{
    private final int statusCode;

    public HttpResponse(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }
}
