// Stand-in for Minecraft, to run this mod here.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads SNBT: compounds, lists, quoted and unquoted strings, numbers with b/s/L/f/d suffixes. */
public class TagParser {
    private static final Pattern NUMBER = Pattern.compile("([-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?)([bslfd]?)", Pattern.CASE_INSENSITIVE);
    private final StringReader reader;

    public TagParser(StringReader reader) { this.reader = reader; }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(new StringReader(text));
        CompoundTag tag = parser.readStruct();
        parser.reader.skipWhitespace();
        if (parser.reader.canRead()) throw parser.reader.error("Unexpected trailing data");
        return tag;
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = isQuote(reader.peek()) ? reader.readQuotedString() : reader.readUnquotedString();
            if (key.isEmpty()) throw reader.error("Expected key");
            expect(':');
            tag.put(key, readValue());
            if (!hasElementSeparator()) break;
        }
        expect('}');
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == '{') return readStruct();
        if (reader.canRead() && reader.peek() == '[') return readList();
        if (reader.canRead() && isQuote(reader.peek())) return new StringTag(reader.readQuotedString());
        String text = reader.readUnquotedString();
        if (text.isEmpty()) throw reader.error("Expected value");
        return type(text);
    }

    /**
     * Typed arrays such as [I;1,2] fail here at the semicolon, while Minecraft's parser reads them
     * as byte, int or long arrays.
     */
    private ListTag readList() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            if (!list.add(readValue())) throw reader.error("Can't insert a different type into a list");
            if (!hasElementSeparator()) break;
        }
        expect(']');
        return list;
    }

    /** An unquoted value is a number where it reads as one, true/false a byte, and a string otherwise. */
    private static Tag type(String text) {
        Matcher matcher = NUMBER.matcher(text);
        if (matcher.matches()) {
            String number = matcher.group(1);
            // Leading zeros pass here, so 007 becomes int 7 and 01b becomes byte 1, while
            // Minecraft's number patterns reject leading zeros and keep such text a string.
            boolean whole = number.matches("[-+]?[0-9]+");
            String suffix = matcher.group(2).isEmpty() ? (whole ? "i" : number.contains(".") ? "d" : "") : matcher.group(2).toLowerCase();
            try {
                Number value = switch (suffix) {
                    case "b" -> whole ? Byte.valueOf(number) : null;
                    case "s" -> whole ? Short.valueOf(number) : null;
                    case "i" -> Integer.valueOf(number);
                    case "l" -> whole ? Long.valueOf(number) : null;
                    case "f" -> Float.valueOf(number);
                    case "d" -> Double.valueOf(number);
                    default -> null;
                };
                if (value != null) return new NumericTag(value);
            } catch (NumberFormatException ignored) { }
        }
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return new NumericTag((byte) (text.equalsIgnoreCase("true") ? 1 : 0));
        }
        return new StringTag(text);
    }

    private static boolean isQuote(char c) { return c == '"' || c == '\''; }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect(c);
    }

    private boolean hasElementSeparator() {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        reader.skipWhitespace();
        return true;
    }
}
