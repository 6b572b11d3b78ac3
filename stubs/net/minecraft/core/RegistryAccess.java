// Stand-in for Minecraft, to run this mod here.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        // Only built-in registries are searched; Minecraft's also holds data-driven ones.
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) { if (registry.key().equals(key)) return (Registry<E>) registry; }
        throw new IllegalStateException("Missing registry: " + key.location());
    }
}
