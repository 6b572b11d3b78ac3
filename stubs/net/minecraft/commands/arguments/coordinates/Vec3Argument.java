// Stand-in for Minecraft, to run this mod here.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.UnaryOperator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Three coordinates, each absolute or "~"-relative to the source's position. */
public class Vec3Argument implements ArgumentType<UnaryOperator<Vec3>> {
    public static Vec3Argument vec3() { return new Vec3Argument(); }

    @SuppressWarnings("unchecked")
    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return ((UnaryOperator<Vec3>) context.getArgument(name, UnaryOperator.class)).apply(context.getSource().getPosition());
    }

    @Override
    public UnaryOperator<Vec3> parse(StringReader reader) throws CommandSyntaxException {
        double[] value = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && (!reader.canRead() || reader.read() != ' ')) throw reader.error("Incomplete (expected 3 coordinates)");
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            String number = reader.readToken();
            try {
                value[i] = relative[i] && number.isEmpty() ? 0 : Double.parseDouble(number);
            } catch (NumberFormatException e) {
                throw reader.error("Expected a coordinate");
            }
        }
        // Only absolute and ~ values are read; unlike Minecraft, ^ local coordinates are not
        // supported and a whole x or z gets no +0.5 centering, so 1 stays 1.0.
        return origin -> new Vec3(value[0] + (relative[0] ? origin.x : 0), value[1] + (relative[1] ? origin.y : 0),
                value[2] + (relative[2] ? origin.z : 0));
    }
}
