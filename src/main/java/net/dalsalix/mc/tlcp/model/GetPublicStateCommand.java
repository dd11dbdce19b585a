/*
 * A command with no fields beyond the optional caller data.
 */
package net.dalsalix.mc.tlcp.model;

public class GetPublicStateCommand extends Command
{
}
