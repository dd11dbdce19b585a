/*
 * Holds an HTTP method name and a target URI; the logging executor prints both in its lines.
 */
package net.dalsalix.mc.rest;

import java.net.URI;

public class HttpRequest
{
    private final String method;
    private final URI uri;

    public HttpRequest(String method, URI uri)
    {
        this.method = method;
        this.uri = uri;
    }

    public String getMethod()
    {
        return method;
    }

    public URI getUri()
    {
        return uri;
    }
}
