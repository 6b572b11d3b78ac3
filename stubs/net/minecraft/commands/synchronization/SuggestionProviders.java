// Stand-in for Minecraft, to run this mod here.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.suggestion.SuggestionProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

public class SuggestionProviders {
    /**
     * Suggests every summonable id, whatever has been typed; Minecraft's provider filters them by
     * the typed text.
     */
    public static final SuggestionProvider<CommandSourceStack> SUMMONABLE_ENTITIES = (context, builder) -> {
        Registry<EntityType<?>> types = context.getSource().registryAccess().registryOrThrow(Registries.ENTITY_TYPE);
        types.keySet().stream().filter(id -> types.get(id).canSummon()).forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    };
}
