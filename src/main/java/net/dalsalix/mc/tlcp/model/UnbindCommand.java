/*
 * A command without payload fields; CodecTest shows its type code as 2.
 */
package net.dalsalix.mc.tlcp.model;

public class UnbindCommand extends Command
{
}
