// Stand-in for Minecraft, to run this mod here.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <V extends T> V register(String id, V value) {
        // A repeated id silently replaces the earlier value here; Minecraft's registries refuse a
        // duplicate key with an exception.
        entries.put(new ResourceLocation(id), value);
        return value;
    }

    public T get(ResourceLocation id) { return entries.get(id); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(entries.get(id)); }
    public ResourceLocation getKey(T value) { return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null); }
    public Set<ResourceLocation> keySet() { return entries.keySet(); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> id) {
        T value = entries.get(id.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + id.location());
        return new Holder.Reference<>(id, value);
    }
}
