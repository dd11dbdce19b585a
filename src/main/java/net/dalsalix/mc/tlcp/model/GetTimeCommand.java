/*
 * A command with no payload fields; CodecTest shows its type code as 4.
 */
package net.dalsalix.mc.tlcp.model;

public class GetTimeCommand extends Command
{
}
