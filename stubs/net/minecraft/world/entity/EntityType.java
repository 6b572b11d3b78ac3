// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float maxHealth;
    private final Item drop;

    /** A null factory makes a type that cannot be summoned; drop is the item a mob of it leaves. */
    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float maxHealth, Item drop) {
        this.factory = factory;
        this.maxHealth = maxHealth;
        this.drop = drop;
    }

    public boolean canSummon() { return factory != null; }
    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
    public float getMaxHealth() { return maxHealth; }
    public Item getDrop() { return drop; }

    public Component getDescription() {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(this).path();
        // Builds a literal name from the capitalized registry path, while Minecraft gives a
        // translatable name.
        return Component.literal(Character.toUpperCase(path.charAt(0)) + path.substring(1));
    }

    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> callback) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(tag.getString("id")));
        Entity entity = type == null ? null : type.create(level);
        if (entity == null) return null;
        // Unlike Minecraft, this stub does not load passengers from the tag.
        entity.load(tag);
        return callback.apply(entity);
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }
}
