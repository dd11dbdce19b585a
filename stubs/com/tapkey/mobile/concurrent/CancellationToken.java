// Stand-in for the outside library's cancellation token: the project only passes it through.
package com.tapkey.mobile.concurrent;

public class CancellationToken
{
}
