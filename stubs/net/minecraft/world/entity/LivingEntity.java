// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = type.getMaxHealth();
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains("Health", 99)) health = tag.getFloat("Health");
    }

    @Override public boolean isAlive() { return health > 0; }

    /** Forge's LivingHurtEvent comes first; at zero health the entity dies. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Forge's event carries the amount and can be canceled; this one does neither, so the full
        // amount is always taken.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source));
        health = Math.max(0, health - amount);
        if (health == 0) die(source);
        return true;
    }

    /** LivingDeathEvent, then LivingDropsEvent with the entity's own drop; what is left there is dropped. */
    protected void die(DamageSource source) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        List<ItemEntity> drops = new ArrayList<>();
        // Minecraft drops from loot tables; this stub drops only the type's single item.
        if (getType().getDrop() != null) {
            drops.add(new ItemEntity(level(), getX(), getY(), getZ(), new ItemStack(getType().getDrop(), 1)));
        }
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        drops.forEach(level()::addFreshEntity);
    }

    @Override public String toString() { return super.toString() + " health=" + health; }
}
