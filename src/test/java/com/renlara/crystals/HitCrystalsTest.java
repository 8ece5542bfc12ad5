/*
 * Tests the crystals that act on hits, shots and kills. Each test puts crystal names in the lore
 * of a weapon or armour and fires damage, bow or death events through the plug-in manager. It then
 * checks potion effects, messages, health, fire, spawned entities or the particle packets recorded
 * on a player's connection. Chance-based crystals are retried with repeatUntil until the effect
 * shows, or checked across many tries to never show. The helpers at the end build those events and
 * read the results.
 */
package com.renlara.crystals;

import static org.junit.jupiter.api.Assertions.*;

import com.gmail.nossr50.events.fake.FakeEntityDamageByEntityEvent;
import com.renlara.crystals.crystal.Crystal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.server.v1_7_R4.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** The crystals that act when an entity is hit, shot at or killed. */
class HitCrystalsTest extends ServerTest {

    private static final Material SWORD = Material.DIAMOND_SWORD;

    @Test
    void poisonIPoisonsForFiveSecondsAndTellsBoth() {
        Player a = server.join("Alice"), b = server.join("Bob");
        // 100 ticks is five seconds at 20 ticks a second, and amplifier 0 is level I. The 2000
        // tries allow for a low trigger chance.
        PotionEffect poison = struck(a, b, enchanted(SWORD, Crystal.POISON_I), PotionEffectType.POISON, 2000);
        assertEquals(0, poison.getAmplifier());
        assertEquals(100, poison.getDuration());
        // The attacker's message ends with the crystal's name, and the victim's message names the
        // attacker.
        assertTrue(last(a).endsWith("(Poison I)"));
        assertTrue(last(b).contains("Alice"));
    }

    @Test
    void poisonIIWinsOverPoisonI() {
        Player a = server.join("Alice"), b = server.join("Bob");
        // Amplifier 1 is level II.
        assertEquals(1, struck(a, b, enchanted(SWORD, Crystal.POISON_II), PotionEffectType.POISON, 1000).getAmplifier());
        assertTrue(last(a).endsWith("(Poison II)"));
    }

    @Test
    void poisonOnlyActsOnPlayers() {
        Player a = server.join("Alice");
        Bat bat = world.spawn(a.getLocation(), Bat.class);
        a.setItemInHand(enchanted(SWORD, Crystal.POISON_II));
        // A thousand hits on a bat must never poison it.
        assertFalse(repeatUntil(1000, () -> has(hit(a, bat), PotionEffectType.POISON)));
    }

    @Test
    void witherAspectWithersByLevel() {
        Player a = server.join("Alice"), b = server.join("Bob");
        PotionEffect wither = struck(a, b, enchanted(SWORD, Crystal.WITHER_ASPECT_I), PotionEffectType.WITHER, 2000);
        assertEquals(0, wither.getAmplifier());
        assertEquals(100, wither.getDuration());
        b.removePotionEffect(PotionEffectType.WITHER);
        assertEquals(1, struck(a, b, enchanted(SWORD, Crystal.WITHER_ASPECT_II), PotionEffectType.WITHER, 1000).getAmplifier());
    }

    @Test
    void blindingAndCurse() {
        Player a = server.join("Alice"), b = server.join("Bob");
        struck(a, b, enchanted(SWORD, Crystal.BLINDING_I), PotionEffectType.BLINDNESS, 400);
        // The curse is checked as mining fatigue at amplifier 2.
        assertEquals(2, struck(a, b, enchanted(Material.DIAMOND_AXE, Crystal.CURSE_I), PotionEffectType.SLOW_DIGGING, 1600).getAmplifier());
    }

    @Test
    void paralyzeTurnsViewUpAndSlows() {
        Player a = server.join("Alice"), b = server.join("Bob");
        for (Crystal level : new Crystal[]{Crystal.PARALYZE_II, Crystal.PARALYZE_I}) {
            // The Location has pitch 0, so teleporting resets the view before each level. Removing
            // slowness means the check after it sees a new effect.
            b.teleport(new Location(world, 0.5, 64, 0.5));
            b.removePotionEffect(PotionEffectType.SLOW);
            a.setItemInHand(enchanted(Material.DIAMOND_AXE, level));
            // A pitch of -90 is looking straight up.
            assertTrue(repeatUntil(1600, () -> hit(a, b).getLocation().getPitch() == -90), level.name());
            assertTrue(has(b, PotionEffectType.SLOW));
        }
    }

    @Test
    void lifestealHealsFifteenPercentUpToMaxWithParticles() {
        Player a = server.join("Alice"), b = server.join("Bob");
        a.setItemInHand(enchanted(SWORD, Crystal.LIFESTEAL_I));
        a.setHealth(10);
        // One hit for 10 with the attacker at 10 health; 15% of 10 is 1.5, giving 11.5.
        assertTrue(repeatUntil(800, () -> { fire(new EntityDamageByEntityEvent(a, b, 10)); return a.getHealth() != 10; }));
        assertEquals(11.5, a.getHealth(), 1e-9);
        // One heart and one angry-villager particle packet each are sent to the victim.
        assertTrue(particles(b, "heart").size() == 1 && particles(b, "angryVillager").size() == 1);
        a.setHealth(19.9);
        // 19.9 + 1.5 = 21.4, capped at the maximum of 20.
        assertTrue(repeatUntil(800, () -> { fire(new EntityDamageByEntityEvent(a, b, 10)); return a.getHealth() != 19.9; }));
        assertEquals(20, a.getHealth());
    }

    @Test
    void vampirismBatsComeAtTheStruckEntityAndLeaveAfter60Ticks() {
        Player a = server.join("Alice"), b = server.join("Bob");
        // Moving the victim away shows the bats gather at the victim rather than at the attacker.
        b.teleport(new Location(world, 5, 64, 5));
        a.setItemInHand(enchanted(SWORD, Crystal.VAMPIRISM_I));
        hit(a, b);
        assertEquals(3, bats().size());
        for (Entity bat : bats()) assertEquals(0, bat.getLocation().distance(b.getLocation()), 1e-9);
        // The three bats are still there after 59 ticks and gone at tick 60.
        tick(59);
        assertEquals(3, bats().size());
        tick(1);
        assertEquals(0, bats().size());
    }

    @Test
    void decapitateDropsTheVictimsHead() {
        Player a = server.join("Alice"), b = server.join("Bob");
        b.setKiller(a);
        List<ItemStack> drops = new ArrayList<ItemStack>();
        fire(new PlayerDeathEvent(b, drops));
        // The same list is reused. The first death, with no crystal, must add nothing, so index 0
        // afterwards is the skull.
        assertTrue(drops.isEmpty());
        a.setItemInHand(enchanted(SWORD, Crystal.DECAPITATE_I));
        fire(new PlayerDeathEvent(b, drops));
        assertEquals(Material.SKULL_ITEM, drops.get(0).getType());
        // The skull's owner is the victim's name.
        assertEquals("Bob", ((SkullMeta) drops.get(0).getItemMeta()).getOwner());
    }

    @Test
    void ignitionSetsTheAttackerOnFireForTheHighestLevel() {
        Player a = server.join("Alice"), b = server.join("Bob");
        wear(b, Crystal.IGNITION_I, Crystal.IGNITION_I, Crystal.IGNITION_I, Crystal.IGNITION_I);
        assertTrue(repeatUntil(400, () -> { hit(a, b); return a.getFireTicks() > 0; }));
        assertEquals(100, a.getFireTicks());
        // Clearing the fire makes the next loop wait for a new ignition.
        a.setFireTicks(0);
        wear(b, Crystal.IGNITION_I, Crystal.IGNITION_II, Crystal.IGNITION_I, Crystal.IGNITION_I);
        assertTrue(repeatUntil(400, () -> { hit(a, b); return a.getFireTicks() > 0; }));
        assertEquals(200, a.getFireTicks());
    }

    @Test
    void evasionDodgesAndDodgedHitsTriggerNoMonitorCrystal() {
        Player a = server.join("Alice"), b = server.join("Bob");
        a.setItemInHand(enchanted(SWORD, Crystal.BLINDING_I, Crystal.LIFESTEAL_I));
        wear(b, Crystal.EVASION_I, Crystal.EVASION_I, Crystal.EVASION_I, Crystal.EVASION_I);
        int dodged = 0;
        for (int i = 0; i < 400; i++) {
            // Health and blindness are reset every round, so effects from undodged hits cannot
            // make a dodged hit look as if it triggered lifesteal or blinding.
            a.setHealth(10);
            b.removePotionEffect(PotionEffectType.BLINDNESS);
            int told = b.getMessages().size();
            // Only cancelled hits are dodges. Each must tell the victim, leave them unblinded and
            // leave the attacker at 10 health.
            if (!fire(new EntityDamageByEntityEvent(a, b, 10)).isCancelled()) continue;
            dodged++;
            assertTrue(b.getMessages().size() > told && last(b).endsWith("(Evasion I)"));
            assertFalse(has(b, PotionEffectType.BLINDNESS));
            assertEquals(10, a.getHealth());
        }
        assertTrue(dodged > 0);
    }

    @Test
    void multishotAddsArrowsByLevel() {
        Player a = server.join("Alice");
        assertEquals(1, arrowsShot(a, new ItemStack(Material.BOW)));
        assertEquals(2, arrowsShot(a, enchanted(Material.BOW, Crystal.MULTISHOT_I)));
        assertEquals(3, arrowsShot(a, enchanted(Material.BOW, Crystal.MULTISHOT_II)));
    }

    @Test
    void frostyShootsASnowballThatHitsLikeTheArrowWithSparksAroundIt() {
        Player a = server.join("Alice"), b = server.join("Bob");
        // The snowball replaces the arrow as the event's projectile.
        Entity snowball = shoot(a, enchanted(Material.BOW, Crystal.FROSTY_I)).getProjectile();
        assertTrue(snowball instanceof Snowball);
        // 6 equals the shot speed of 3 set in shoot times the arrow handle's base damage of 2.0.
        assertEquals(6, fire(new EntityDamageByEntityEvent(snowball, b, 1.0)).getDamage());
        // Clearing the packets means only particles sent in the next tick are counted.
        packets(a).clear();
        tick(1);
        List<PacketPlayOutWorldParticles> sparks = particles(a, "fireworksSpark");
        assertFalse(sparks.isEmpty());
        Location at = snowball.getLocation();
        for (PacketPlayOutWorldParticles spark : sparks) {
            // Every spark must be within 1.01 blocks of the snowball.
            assertTrue(new Location(world, spark.x, spark.y, spark.z).distance(at) <= 1.01);
        }
    }

    @Test
    void mcMMOFakeHitsAreIgnored() {
        // The reload happens after enabling that plug-in so the crystals plug-in sees it. Fake
        // damage events must never blind in 400 tries, while real hits must.
        server.getPluginManager().enablePlugin(new com.gmail.nossr50.mcMMO());
        plugin.reload();
        Player a = server.join("Alice"), b = server.join("Bob");
        a.setItemInHand(enchanted(SWORD, Crystal.BLINDING_I));
        assertFalse(repeatUntil(400, () -> { fire(new FakeEntityDamageByEntityEvent(a, b, 1)); return has(b, PotionEffectType.BLINDNESS); }));
        assertTrue(repeatUntil(400, () -> has(hit(a, b), PotionEffectType.BLINDNESS)));
    }

    /** Hits victim with weapon until it has the effect (at most tries times) and returns the effect. */
    private PotionEffect struck(Player attacker, Player victim, ItemStack weapon, PotionEffectType type, int tries) {
        attacker.setItemInHand(weapon);
        assertTrue(repeatUntil(tries, () -> has(hit(attacker, victim), type)), type.name());
        // Returns the first active effect of that type. It is reached only after the assertion
        // passed.
        for (PotionEffect effect : victim.getActivePotionEffects()) if (effect.getType() == type) return effect;
        return null;
    }

    /**
     * Fires a 1.0 damage hit and returns the victim, so a check can be chained onto the hit.
     */
    private <T extends Entity> T hit(Player attacker, T victim) {
        fire(new EntityDamageByEntityEvent(attacker, victim, 1.0));
        return victim;
    }

    private static boolean has(LivingEntity entity, PotionEffectType type) {
        for (PotionEffect effect : entity.getActivePotionEffects()) if (effect.getType() == type) return true;
        return false;
    }

    private static String last(Player player) {
        // Throws if the player has never been sent a message.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    /** Puts armour on, boots first, each piece carrying its crystal. */
    private static void wear(Player player, Crystal... pieces) {
        // Bukkit's armour array runs boots, leggings, chestplate, helmet, so exactly four crystals
        // must be passed, one per slot in that order.
        Material[] types = {Material.DIAMOND_BOOTS, Material.DIAMOND_LEGGINGS, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_HELMET};
        ItemStack[] armour = new ItemStack[4];
        for (int i = 0; i < 4; i++) armour[i] = enchanted(types[i], pieces[i]);
        player.getInventory().setArmorContents(armour);
    }

    private List<Entity> bats() {
        List<Entity> bats = new ArrayList<Entity>();
        for (Entity entity : world.getEntities()) if (entity instanceof Bat) bats.add(entity);
        return bats;
    }

    /** A bow shot as the server does it. */
    private EntityShootBowEvent shoot(Player shooter, ItemStack bow) {
        shooter.setItemInHand(bow);
        Arrow arrow = shooter.launchProjectile(Arrow.class);
        // A speed of 3 along z; other code reads this arrow's motion.
        arrow.setVelocity(new Vector(0, 0, 3));
        EntityShootBowEvent shot = fire(new EntityShootBowEvent(shooter, arrow));
        // When a handler swapped the projectile, the unused arrow is removed so only what the shot
        // really produced stays in the world.
        if (shot.getProjectile() != arrow) arrow.remove();
        return shot;
    }

    /** The arrows a shot leaves in the world; they are removed afterwards. */
    private int arrowsShot(Player shooter, ItemStack bow) {
        shoot(shooter, bow);
        int count = 0;
        // Counted arrows are removed so the next call starts from zero.
        for (Entity entity : world.getEntities()) if (entity instanceof Arrow) { count++; entity.remove(); }
        return count;
    }

    private static List<Packet> packets(Player player) {
        // The live list of packets sent to the player's connection; clearing it resets what
        // particles finds.
        return ((CraftPlayer) player).getHandle().playerConnection.sent_packets;
    }

    private static List<PacketPlayOutWorldParticles> particles(Player player, String name) {
        List<PacketPlayOutWorldParticles> found = new ArrayList<PacketPlayOutWorldParticles>();
        for (Packet packet : packets(player)) {
            // Keeps only particle packets whose effect name matches exactly.
            if (packet instanceof PacketPlayOutWorldParticles && ((PacketPlayOutWorldParticles) packet).name.equals(name)) found.add((PacketPlayOutWorldParticles) packet);
        }
        return found;
    }
}
