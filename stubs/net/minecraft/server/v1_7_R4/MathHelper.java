// Stand-in for NMS: the math helpers the plug-in calls.
package net.minecraft.server.v1_7_R4;

public class MathHelper {
    public static float sqrt(double value) { return (float) Math.sqrt(value); }

    /** Rounds up to a whole number. */
    public static int f(double value) { return (int) Math.ceil(value); }
}
