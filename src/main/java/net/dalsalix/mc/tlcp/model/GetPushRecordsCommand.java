/*
 * A command without payload; it carries only the inherited caller data.
 */
package net.dalsalix.mc.tlcp.model;

public class GetPushRecordsCommand extends Command
{
}
