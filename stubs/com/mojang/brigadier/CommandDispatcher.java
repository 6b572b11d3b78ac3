// Stand-in for Brigadier, to run this mod here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Walk walk = new Walk(null);
        CommandContext<S> context = walk(root, new StringReader(input), source, new HashMap<>(), walk);
        if (context != null) return context.getCommand().run(context);
        throw walk.error != null ? walk.error : new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
    }

    public List<String> getCompletionSuggestions(String input, S source) {
        Walk walk = new Walk(new TreeSet<>());
        walk(root, new StringReader(input), source, new HashMap<>(), walk);
        return new ArrayList<>(walk.suggestions);
    }

    /**
     * Tries each child that the source may use, in order, and goes on along those that parse.
     * When completing, every path is followed and the children at the last word are collected.
     */
    private CommandContext<S> walk(ArgumentBuilder<S, ?> node, StringReader reader, S source,
                                   Map<String, Object> arguments, Walk walk) {
        if (!reader.canRead()) {
            if (node.getCommand() == null) return null;
            return new CommandContext<>(source, reader.getString(), arguments, node.getCommand());
        }
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        String remaining = reader.getRemaining();
        if (remaining.isEmpty() && walk.suggestions == null) return null;
        boolean lastWord = walk.suggestions != null && remaining.indexOf(' ') < 0;
        CommandContext<S> found = null;
        // Every allowed child is tried in insertion order and the first full match wins; Brigadier
        // instead tries only a literal child when one matches the next word.
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (lastWord && literal.getLiteral().startsWith(remaining)) {
                    walk.suggestions.add(literal.getLiteral());
                }
                if (!reader.readToken().equals(literal.getLiteral())) continue;
            } else {
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) child;
                if (lastWord && argument.getSuggestionsProvider() != null) {
                    // The provider gets an empty builder, and its output is filtered by the typed
                    // prefix here; in Brigadier the builder carries the input and the provider
                    // does the filtering.
                    argument.getSuggestionsProvider().getSuggestions(new CommandContext<>(source, reader.getString(), arguments, null),
                            new SuggestionsBuilder()).join().getList().stream().filter(s -> s.startsWith(remaining)).forEach(walk.suggestions::add);
                }
                try {
                    childArguments.put(argument.getName(), argument.getType().parse(reader));
                    if (reader.canRead() && reader.peek() != ' ') throw reader.error("Expected whitespace");
                } catch (CommandSyntaxException e) {
                    // The error of the argument that got furthest is the one reported.
                    if (start > walk.errorAt) {
                        walk.error = e;
                        walk.errorAt = start;
                    }
                    continue;
                }
            }
            CommandContext<S> context = walk(child, reader, source, childArguments, walk);
            if (found == null) found = context;
            if (found != null && walk.suggestions == null) return found;
        }
        return found;
    }

    private final class Walk {
        final TreeSet<String> suggestions;
        CommandSyntaxException error;
        int errorAt = -1;

        Walk(TreeSet<String> suggestions) { this.suggestions = suggestions; }
    }
}
