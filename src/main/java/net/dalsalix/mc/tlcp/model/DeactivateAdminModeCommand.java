/*
 * A command with no fields of its own, only Command's caller data.
 */
package net.dalsalix.mc.tlcp.model;

public class DeactivateAdminModeCommand extends Command
{
}
