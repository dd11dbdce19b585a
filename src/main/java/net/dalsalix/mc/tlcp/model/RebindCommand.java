/*
 * A command with no fields of its own, only the optional caller data.
 */
package net.dalsalix.mc.tlcp.model;

public class RebindCommand extends Command
{
}
