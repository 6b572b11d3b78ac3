// Stand-in for Minecraft, to run this mod here.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ResourceArgument<T> implements ArgumentType<Holder.Reference<T>> {
    private final Registry<T> registry;

    public ResourceArgument(CommandBuildContext context, ResourceKey<? extends Registry<T>> key) { this.registry = context.registryAccess().registryOrThrow(key); }
    public static <T> ResourceArgument<T> resource(CommandBuildContext context, ResourceKey<? extends Registry<T>> key) { return new ResourceArgument<>(context, key); }

    @SuppressWarnings("unchecked")
    public static <T> Holder.Reference<T> getResource(CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> key) { return context.getArgument(name, Holder.Reference.class); }
    public static Holder.Reference<EntityType<?>> getEntityType(CommandContext<CommandSourceStack> context, String name) { return getResource(context, name, Registries.ENTITY_TYPE); }

    @Override
    public Holder.Reference<T> parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // The id runs to the next space, where Minecraft stops at the first character not allowed
        // in a resource location. An unknown id reports the registry's own message here.
        String id = reader.readToken();
        try {
            return registry.getHolderOrThrow(ResourceKey.create(registry.key(), new ResourceLocation(id)));
        } catch (RuntimeException e) {
            reader.setCursor(start);
            throw reader.error(e.getMessage());
        }
    }
}
