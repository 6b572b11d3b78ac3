// Stand-in for Minecraft, to run this mod here.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.DoubleUnaryOperator;
import java.util.function.UnaryOperator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Three coordinates, each absolute or "~"-relative to the source's position. */
public class Vec3Argument implements ArgumentType<UnaryOperator<Vec3>> {
    public static Vec3Argument vec3() { return new Vec3Argument(); }

    @SuppressWarnings("unchecked")
    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) { return ((UnaryOperator<Vec3>) context.getArgument(name, UnaryOperator.class)).apply(context.getSource().getPosition()); }

    @Override
    public UnaryOperator<Vec3> parse(StringReader reader) throws CommandSyntaxException {
        DoubleUnaryOperator x = coordinate(reader);
        DoubleUnaryOperator y = nextCoordinate(reader);
        DoubleUnaryOperator z = nextCoordinate(reader);
        return origin -> new Vec3(x.applyAsDouble(origin.x), y.applyAsDouble(origin.y), z.applyAsDouble(origin.z));
    }

    private static DoubleUnaryOperator nextCoordinate(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') throw reader.error("Incomplete (expected 3 coordinates)");
        reader.skip();
        return coordinate(reader);
    }

    private static DoubleUnaryOperator coordinate(StringReader reader) throws CommandSyntaxException {
        boolean relative = reader.canRead() && reader.peek() == '~';
        if (relative) reader.skip();
        String number = reader.readToken();
        try {
            double value = relative && number.isEmpty() ? 0 : Double.parseDouble(number);
            return relative ? origin -> origin + value : origin -> value;
        } catch (NumberFormatException e) { throw reader.error("Expected a coordinate"); }
    }
}
