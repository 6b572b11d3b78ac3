// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public void setTag(CompoundTag tag) { this.tag = tag; }
    /**
     * Adds the tag when one is set, while Minecraft's ItemStack text shows only the count and the
     * item.
     */
    @Override public String toString() { return count + " " + BuiltInRegistries.ITEM.getKey(item) + (tag == null ? "" : " " + tag); }
}
