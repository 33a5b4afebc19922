// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack getItemInMainHand(){
        // Slot 0 is always the hand, not the selected slot.
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public int getSize(){
        return slots.length;
    }

    public ItemStack getItem(int slot){
        return slots[slot];
    }

    public void clear(int slot){
        slots[slot] = null;
    }

    public void addItem(ItemStack item){
        int empty = -1;
        for(int slot = slots.length - 1; slot >= 0; slot--){
            if(slots[slot] == null){
                empty = slot;
            }else if(slots[slot].isSimilar(item)){
                slots[slot].setAmount(slots[slot].getAmount() + item.getAmount());
                return;
            }
        }
        slots[empty] = item;
    }
}
