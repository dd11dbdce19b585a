/*
 * Checks that the logging executor returns the inner executor's response, or rethrows its
 * exception, as the same object. It also checks that it writes a start line and a completion line
 * giving the outcome and the elapsed time.
 */
package net.dalsalix.mc.rest;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;

import org.junit.Test;

public class LoggingHttpRequestExecutorTest
{
    @Test
    public void logsAroundInnerExecutorAndRethrowsItsException()
    {
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Log.d prints to System.err, so a buffer swapped in here captures the lines for the
        // checks below.
        System.setErr(new PrintStream(log, true));
        try
        {
            HttpRequest request = new HttpRequest("GET", URI.create("http://localhost/locks"));
            HttpResponse response = new HttpResponse(204);
            assertSame(response, new LoggingHttpRequestExecutor((r, t) -> response).executeRequest(request, null));

            IllegalStateException failure = new IllegalStateException("refused");
            assertSame(failure, assertThrows(IllegalStateException.class, () -> new LoggingHttpRequestExecutor((r, t) -> {
                throw failure;
            }).executeRequest(request, null)));

            String lines = log.toString();
            assertTrue(lines, lines.contains("Request GET 'http://localhost/locks' started."));
            // (?s) lets .* span line breaks, and \d+ accepts any elapsed milliseconds.
            assertTrue(lines, lines.matches("(?s).*Request GET 'http://localhost/locks' completed with code 204 after \\d+ms\\..*"));
            assertTrue(lines, lines.matches("(?s).*Request GET 'http://localhost/locks' completed with exception 'refused' after \\d+ms\\..*"));
        }
        finally
        {
            // Restored in finally, so a failed assertion does not leave later tests writing into
            // the buffer.
            System.setErr(stderr);
        }
    }
}
