package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;
import com.renlara.crystals.utils.ParticleEffect;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.server.v1_7_R4.EntityArrow;
import net.minecraft.server.v1_7_R4.MathHelper;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftArrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class FrostyListener implements Listener {

    /**
     * Our instance of the plugin.
     */
    private static RenlaRaCrystals plugin_instance = null;

    /**
     * Random for generating random numbers.
     */
    private final Random random = new Random();

    /**
     * Runs at LOWEST priority so the stored damage is in place before handlers at higher
     * priorities see or change the event.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Projectile) {
            Projectile projectile = (Projectile) event.getDamager();
            // Any projectile with this tag has its damage replaced by the first stored value, not
            // only snowballs.
            if (projectile.hasMetadata("New-Damage-For-Frosty")) {
                event.setDamage(projectile.getMetadata("New-Damage-For-Frosty").get(0).asInt());
            }
        }
    }

    /**
     * Event handler that handles players shooting bows.
     *
     * @param event The event that is being called.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBow(EntityShootBowEvent event) {
        // When mcMMO is enabled, events that mcMMOIntegration.isMCMMOEvent flags are skipped.
        if (plugin_instance.isMcmmo_enabled()) {
            if (mcMMOIntegration.isMCMMOEvent(event)) {
                return;
            }
        }
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        ItemStack damaged_stack = player.getItemInHand();

        if (damaged_stack == null) {
            return;
        }

        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);

        if (enchants.contains(Crystal.FROSTY_I)) {
            CraftArrow projectile = (CraftArrow) event.getProjectile();
            EntityArrow arrow = projectile.getHandle();

            try {
                // The arrow's damage is a private field of the server arrow class, so it is read
                // by reflection; an exception anywhere in this block is printed, and the event
                // keeps whatever projectile it had when the exception was thrown.
                Field damage_field = arrow.getClass().getDeclaredField("damage");
                damage_field.setAccessible(true);
                double damage = damage_field.getDouble(arrow);

                // Damage scales with launch speed: the length of the arrow's motion vector times
                // its base damage, passed through MathHelper.f to get an int.
                float velocity_length = MathHelper.sqrt(arrow.motX * arrow.motX + arrow.motY * arrow.motY + arrow.motZ * arrow.motZ);
                int new_damage = MathHelper.f(velocity_length * damage);
                // A critical arrow adds a random bonus from 0 to new_damage / 2 + 1; for a
                // new_damage of 6 that is nextInt(5), so 0 to 4 extra.
                if (arrow.isCritical()) {
                    new_damage += random.nextInt(new_damage / 2 + 2);
                }

                // The snowball copies the arrow's velocity and fall distance, and the computed
                // damage travels with it as metadata for onEntityDamageByEntity to apply on hit.
                Projectile new_snowball = player.launchProjectile(Snowball.class);
                new_snowball.setVelocity(event.getProjectile().getVelocity());
                new_snowball.setFallDistance(event.getProjectile().getFallDistance());
                new_snowball.setShooter(player);
                new_snowball.setMetadata("New-Damage-For-Frosty", new FixedMetadataValue(plugin_instance, new_damage));

                event.setProjectile(new_snowball);

                spiralTask(new_snowball);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Schedules an asynchronous task that starts at once and repeats every tick, drawing one spark
     * per orbit around the projectile until the projectile is dead or invalid or any exception
     * occurs.
     */
    public static void spiralTask(final Projectile proj) {
        new BukkitRunnable() {
            private int degrees;
            private Projectile projectile;

            private Set<Orbit> orbit = new HashSet<>();

            @Override
            public void run() {
                try {
                    // The first run stores the projectile and creates five orbits with random tilt
                    // angles between 0 and 2π; later runs reuse them.
                    if (this.projectile == null) {
                        this.projectile = proj;
                        for (int i = 0; i < 5; ++i) {
                            this.orbit.add(new Orbit((Math.random() * 2 * Math.PI), (Math.random() * 2 * Math.PI), false));
                        }
                    }
                    if (!this.projectile.isDead() && this.projectile.isValid()) {
                        // The phase grows by 3 degrees per tick; rotate multiplies it by 2π again,
                        // so the orbits turn by about 0.33 radians each tick.
                        this.degrees += 3;
                        double rads = Math.toRadians(this.degrees);

                        Location position = this.projectile.getLocation();
                        for (Iterator<Orbit> orbit_iterator = this.orbit.iterator(); orbit_iterator.hasNext();) {
                            // Location.add changes a location in place, so each orbit offset is
                            // added to its own copy of the projectile's centre.
                            ParticleEffect.sendToLocation(ParticleEffect.FIREWORKS_SPARK, position.clone().add(orbit_iterator.next().rotate(rads)), 0, 0, 0, 0, 1);
                        }
                    } else {
                        this.cancel();
                    }
                }
                catch (Exception exception) {
                    this.cancel();
                }
            }
        }.runTaskTimerAsynchronously(plugin_instance, 0L, 1L);
    }

    /**
     * A tilted circle of radius one: a and b set the tilt, and rotate returns the point on it for
     * a given phase.
     */
    public static class Orbit {

        private double sinPhi, sinTheta, cosPhi, cosTheta;
        private double a, b;

        private boolean random;

        public Orbit(double a, double b, boolean random) {
            this.a = a;
            this.b = b;
            this.random = random;

            this.sinPhi = Math.sin(b);
            this.sinTheta = Math.sin(a);
            this.cosPhi = Math.cos(b);
            this.cosTheta = Math.cos(a);
        }

        /**
         * The result always has length 1, since x² + z² = cos²(angle) + sin²(angle)·sin²(a) and y²
         * = sin²(angle)·cos²(a) add to 1, so each spark sits one block from the projectile.
         */
        public Vector rotate(double t) {
            double angle = 2 * Math.PI * t;
            double sinAngle = Math.sin(angle);
            double cosAngle = Math.cos(angle);

            // With random set, the tilt itself follows the phase and the cached sines and cosines
            // are overwritten on each call; every Orbit built in this file has random false.
            if (random) {
                sinPhi = Math.sin(b * angle);
                cosPhi = Math.cos(b * angle);
                sinTheta = Math.sin(a * angle);
                cosTheta = Math.cos(a * angle);
            }

            double x = cosAngle * cosPhi - sinAngle * sinTheta * sinPhi;
            double y = sinAngle * cosTheta;
            double z = -sinAngle * sinTheta * cosPhi - cosAngle * sinPhi;

            return new Vector(x, y, z);
        }
    }

    /**
     * Stores the plugin in the shared static field that spiralTask also reads, then registers both
     * handlers.
     */
    public FrostyListener(RenlaRaCrystals plugin_instance) {
        FrostyListener.plugin_instance = plugin_instance;
        FrostyListener.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

}
