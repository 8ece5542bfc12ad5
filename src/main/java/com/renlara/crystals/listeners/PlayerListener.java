package com.renlara.crystals.listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.utils.CrystalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * <p>
 * Lets players apply crystals: right-clicking with a crystal opens the Crystal
 * GUI with the items it fits, and clicking one of them applies the crystal to
 * that item.</p>
 */
public class PlayerListener implements Listener {
    
    /**
     * The title is this prefix followed by the crystal's enum constant name, as in "Crystal GUI -
     * POISON_I". onClick depends on that layout twice: it finds the GUI by the prefix, then reads
     * the crystal back with valueOf.
     */
    private static final String GUI_TITLE = ChatColor.GREEN + "Crystal GUI - ";
    
    private RenlaRaCrystals plugin_instance = null;
    
    public PlayerListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // The listener registers itself, so creating it is enough to switch the handlers on.
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Opens the Crystal GUI for the crystal in hand, or tells the player
     * that nothing they carry can take it.</p>
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onInteract(PlayerInteractEvent event) {
        // Left clicks and physical actions pass through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        
        if (!Crystal.isCrystal(event.getItem())) return;
        
        // A crystal is never used as a normal item.
        event.setCancelled(true);
        
        Player player = event.getPlayer();
        // A null inventory means none of the player's items can take this crystal.
        Inventory inventory = CrystalUtils.createEnchantablesInventory(player, Crystal.getCrystal(event.getItem()));
        if (inventory == null) {
            player.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " Nothing you carry can take this crystal.");
            return;
        }
        
        player.openInventory(inventory);
    }

    /**
     * <p>Applies the crystal to the player's item in the clicked slot: the
     * crystal's name is added to its lore in place of the tiers it overrides,
     * and one crystal is used up. Nothing can be taken out of the GUI.</p>
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onClick(InventoryClickEvent event) {
        String title = event.getInventory().getTitle();
        if (title == null || !title.startsWith(GUI_TITLE)) return;
        
        // The click is cancelled before any other check, so nothing can move into or out of the
        // GUI, even by a click on an empty slot.
        event.setCancelled(true);
        
        // The GUI holds each fitting item's copy in the slot the item has in the player's inventory.
        if (!(event.getWhoClicked() instanceof Player) || event.getInventory().getItem(event.getSlot()) == null) return;
        
        Player player = (Player) event.getWhoClicked();
        // Whatever follows the prefix must be exactly a Crystal constant name, otherwise valueOf
        // throws IllegalArgumentException.
        Crystal crystal = Crystal.valueOf(title.substring(GUI_TITLE.length()));
        ItemStack crystal_stack = player.getItemInHand();
        ItemStack item = player.getInventory().getItem(event.getSlot());
        // The held crystal is checked again because the player may now hold something else. On a
        // mismatch, or an empty slot, nothing is applied and the GUI closes.
        if (Crystal.getCrystal(crystal_stack) != crystal || item == null) {
            player.closeInventory();
            return;
        }
        
        ItemMeta meta = item.getItemMeta();
        // An item with no lore starts from an empty list.
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
        for (Crystal overridden : crystal.getOverrideable_crystals()) {
            // removeAll with a singleton drops every copy of an overridden name, not just the
            // first. This is how POISON_II replaces POISON_I.
            lore.removeAll(Collections.singleton(overridden.getName()));
        }
        lore.add(crystal.getName());
        meta.setLore(lore);
        item.setItemMeta(meta);
        player.getInventory().setItem(event.getSlot(), item);
        
        // Each application uses up exactly one crystal, and using the last one empties the hand.
        if (crystal_stack.getAmount() > 1) {
            crystal_stack.setAmount(crystal_stack.getAmount() - 1);
        } else {
            player.setItemInHand(null);
        }
        
        player.closeInventory();
        player.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have applied the " + ChatColor.AQUA + crystal.getName() + ChatColor.GRAY + " crystal to your item. (" + ChatColor.stripColor(crystal.getName()) + ")");
    }
}
