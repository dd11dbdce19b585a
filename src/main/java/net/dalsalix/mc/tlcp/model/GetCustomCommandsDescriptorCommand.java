/*
 * A command with no payload fields; only the inherited caller data.
 */
package net.dalsalix.mc.tlcp.model;

public class GetCustomCommandsDescriptorCommand extends Command
{
}
