// Stand-in for Minecraft, to run this mod here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putString(String key, String value) { put(key, new StringTag(value)); }
    public void putBoolean(String key, boolean value) { put(key, new NumericTag((byte) (value ? 1 : 0))); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        int id = tags.containsKey(key) ? tags.get(key).getId() : 0;
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    public void remove(String key) { tags.remove(key); }
    private Number getNumber(String key) { return contains(key, 99) ? ((NumericTag) tags.get(key)).value() : 0; }
    public byte getByte(String key) { return getNumber(key).byteValue(); }
    public float getFloat(String key) { return getNumber(key).floatValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return contains(key, 8) ? ((StringTag) tags.get(key)).value() : ""; }
    public CompoundTag getCompound(String key) { return contains(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        if (contains(key, 9)) {
            ListTag list = (ListTag) tags.get(key);
            if (list.size() == 0 || list.getElementType() == type) return list;
        }
        return new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        // Keys are written bare here; Minecraft quotes a key that has characters outside its
        // unquoted set.
        return tags.entrySet().stream()
                .map(e -> e.getKey() + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
