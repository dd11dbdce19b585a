package net.dalsalix.mc.tlcp.model;

/**
 * A lock id: its own bytes, under an optional parent id.
 */
public class EntityId
{
    private final EntityId parentId;
    private final byte[] ownId;

    public EntityId(EntityId parentId, byte[] ownId)
    {
        this.parentId = parentId;
        this.ownId = ownId;
    }

    public EntityId getParentId()
    {
        return parentId;
    }

    public byte[] getOwnId()
    {
        return ownId;
    }
}
