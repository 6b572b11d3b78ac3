package com.ixvatra.commandmod;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. The command and the event handlers register themselves through
 * {@link Mod.EventBusSubscriber}, so nothing is set up here.
 */
@Mod("commandmod")
public class CommandMod {
}
