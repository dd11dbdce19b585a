/*
 * A command with a type and an admin mode. In CodecTest the codec leaves out mode 1 and rejects
 * type 4.
 */
package net.dalsalix.mc.tlcp.model;

public class ChangeAdminModeCommand extends Command
{
    private final int type;
    private final int adminMode;

    public ChangeAdminModeCommand(int type, int adminMode)
    {
        this.type = type;
        this.adminMode = adminMode;
    }

    public int getType()
    {
        return type;
    }

    public int getAdminMode()
    {
        return adminMode;
    }
}
