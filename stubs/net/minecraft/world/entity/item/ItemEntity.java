// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("item")), level);
        this.stack = stack;
        // Minecraft also gives a random motion; this stub only places it.
        moveTo(x, y, z, 0, 0);
    }

    @Override public String toString() { return super.toString() + " item=" + stack; }
}
