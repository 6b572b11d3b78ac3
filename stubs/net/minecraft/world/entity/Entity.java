// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private final Set<String> tags = new LinkedHashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void load(CompoundTag tag) {
        // Only CustomName is read here, and only its text field; Minecraft's load also restores
        // position, rotation, tags and the rest.
        if (!tag.contains("CustomName", 8)) return;
        try {
            JsonElement json = JsonParser.parseString(tag.getString("CustomName"));
            customName = Component.literal(json.isJsonObject() ? json.getAsJsonObject().get("text").getAsString() : json.getAsString());
        } catch (RuntimeException ignored) { }
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    /**
     * No limit here; Minecraft refuses a tag once an entity has 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    /**
     * Always true here; Minecraft's turns false once the entity is removed.
     */
    public boolean isAlive() { return true; }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }

    public void sendSystemMessage(Component message) {
    }

    protected int getPermissionLevel() { return 0; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level.getServer(), (ServerLevel) level, position(), getPermissionLevel(),
                getName().getString(), this::sendSystemMessage);
    }

    private static String coordinate(double value) { return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value); }

    @Override
    public String toString() {
        return "#" + id + " " + type + " '" + getName().getString() + "' at " + coordinate(x) + " " + coordinate(y) + " "
                + coordinate(z) + " tags=" + tags + " data=" + persistentData;
    }
}
