// Stand-in for NMS: an arrow's server-side handle: its motion, criticality and base damage (2.0 as in 1.7).
package net.minecraft.server.v1_7_R4;

public class EntityArrow {
    public double motX, motY, motZ;
    public boolean critical;
    private double damage = 2.0D;

    public boolean isCritical() { return critical; }
}
