// Stand-in for Brigadier, to run this mod here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    public static ArgumentType<String> word() { return StringReader::readUnquotedString; }

    public static ArgumentType<String> greedyString() {
        return reader -> {
            String text = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return text;
        };
    }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
}
