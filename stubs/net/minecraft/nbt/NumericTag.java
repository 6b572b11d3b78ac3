// Stand-in for Minecraft, to run this mod here.
package net.minecraft.nbt;

import java.util.List;

public record NumericTag(Number value) implements Tag {
    private static final List<Class<?>> TYPES = List.of(Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class);

    @Override public byte getId() { return (byte) (TYPES.indexOf(value.getClass()) + 1); }
    @Override public Tag copy() { return this; }
    @Override public String toString() { return value + List.of("b", "s", "", "L", "f", "d").get(getId() - 1); }
}
