// Stand-in for Forge, to run this mod here.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a mod's main class, which the loader creates. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    /** The loader registers the static @SubscribeEvent methods of such a class on its bus. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface EventBusSubscriber {
        String modid();

        Bus bus() default Bus.FORGE;

        enum Bus { FORGE, MOD }
    }
}
