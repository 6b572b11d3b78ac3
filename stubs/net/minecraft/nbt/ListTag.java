// Stand-in for Minecraft, to run this mod here.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public byte getId() { return 9; }
    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }
    public int size() { return list.size(); }

    public boolean add(Tag tag) {
        // A mismatched tag is refused with false here; Minecraft's ListTag.add throws
        // UnsupportedOperationException instead.
        if (!list.isEmpty() && tag.getId() != getElementType()) return false;
        return list.add(tag);
    }

    public String getString(int index) { return index < list.size() && list.get(index) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag getCompound(int index) { return index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override public String toString() { return list.toString().replace(", ", ","); }
}
