// Stand-in for Minecraft, to run this mod here.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final List<Registry<?>> REGISTRIES = List.of(ITEM, SOUND_EVENT, ENTITY_TYPE);

    static {
        // Only these few entries exist, unlike Minecraft's full registries, so any other id gives
        // null from get.
        ITEM.register("diamond", new Item());
        SOUND_EVENT.register("entity.wither.spawn", new SoundEvent());
        ENTITY_TYPE.register("zombie", new EntityType<>(Mob::new, 20, ITEM.register("rotten_flesh", new Item())));
        ENTITY_TYPE.register("skeleton", new EntityType<>(Mob::new, 20, ITEM.register("bone", new Item())));
        ENTITY_TYPE.register("pig", new EntityType<>(Mob::new, 10, ITEM.register("porkchop", new Item())));
        // Players and item entities are made by the game, not summoned.
        ENTITY_TYPE.register("player", new EntityType<>(null, 20, null));
        ENTITY_TYPE.register("item", new EntityType<>(null, 0, null));
    }
}
