// Stand-in for Minecraft, to run this mod here.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** Text; a translatable one shows its key, as no language file is loaded. */
public class Component implements Message {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }
    public static Component translatable(String key) { return new Component(key); }
    public Component append(Component sibling) { return new Component(text + sibling.text); }
    @Override public String getString() { return text; }
}
