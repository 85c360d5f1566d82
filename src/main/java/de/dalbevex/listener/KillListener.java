/*
 * Pays players for kills whenever an entity dies with a player as its killer. Player kills move a
 * floored share of the victim's balance to the killer, guarded by an in-memory cooldown per killer
 * and victim pair. Mob kills pay the configured reward for the entity type, with their own message
 * and sound for the ender dragon and the wither. Both paths update balances, log database
 * transactions, notify the players and refresh scoreboards.
 */
package de.dalbevex.listener;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;
import de.dalbevex.command.SellCommand;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class KillListener implements Listener {

    private final EconomyPlugin plugin;

    // PvP-Cooldown: killerUUID -> victimUUID -> lastKillTimestamp
    private final Map<UUID, Map<UUID, Long>> pvpCooldowns = new HashMap<>();

    public KillListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        LivingEntity killed = event.getEntity();
        Player killer = killed.getKiller();
        // getKiller is null when no player caused the death, so environmental and mob-caused
        // deaths pay nothing.
        if (killer == null) return;

        EconomyManager eco = plugin.getEconomyManager();

        // ── PvP ───────────────────────────────────────────────────────────
        if (killed instanceof Player victim) {
            // Killing yourself gives no reward and records no cooldown.
            if (victim.equals(killer)) return;

            UUID kUUID = killer.getUniqueId();
            UUID vUUID = victim.getUniqueId();
            long now   = System.currentTimeMillis();
            // The configured cooldown is in minutes: a value of 5 gives 300000 ms.
            long cdMs  = eco.getPvpCooldown() * 60_000L;

            Map<UUID, Long> killerMap = pvpCooldowns.computeIfAbsent(kUUID, k -> new HashMap<>());
            if (killerMap.containsKey(vUUID)) {
                long elapsed = now - killerMap.get(vUUID);
                if (elapsed < cdMs) {
                    // Remaining seconds are truncated: with a 300000 ms cooldown and 120500 ms
                    // elapsed, 179500 / 1000 gives 179.
                    long remaining = (cdMs - elapsed) / 1000;
                    killer.sendMessage(plugin.getLang().getC(killer, "reward.pvp_cooldown", remaining));
                    return;
                }
            }
            // Stored only when the kill is not blocked, so repeated kills during the cooldown do
            // not extend it; it is stored even if the victim has nothing to take.
            killerMap.put(vUUID, now);

            double victimBalance = eco.getBalance(vUUID);
            double transferRate  = eco.getPvpTransferRate();
            // Floors to whole cents: a balance of 1234.56 at rate 0.1 gives 123.456, times 100 is
            // 12345.6, floored to 12345, so 123.45 is taken.
            double stolen        = Math.floor(victimBalance * transferRate * 100) / 100.0;

            // Below one cent, as with a zero balance or a zero rate, nothing moves and the killer
            // is told the victim is broke.
            if (stolen >= 0.01) {
                eco.removeBalance(vUUID, stolen, "PvP-Verlust an " + killer.getName());
                eco.addBalance(kUUID, stolen, "PvP-Beute von " + victim.getName());
                plugin.getDatabase().saveTransaction(killer.getUniqueId(), stolen, "PvP-Beute");
                plugin.getDatabase().saveTransaction(vUUID, -stolen, "PvP-Verlust");

                killer.sendActionBar(plugin.getLang().getC(killer, "reward.pvp_kill",
                        victim.getName(), EconomyManager.fmt(stolen)));
                killer.sendMessage(plugin.getLang().getC(killer, "reward.pvp_kill",
                        victim.getName(), EconomyManager.fmt(stolen)));
                killer.playSound(killer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);

                victim.sendMessage(plugin.getLang().getC(victim, "reward.pvp_death",
                        killer.getName(), EconomyManager.fmt(stolen)));
                victim.sendActionBar(plugin.getLang().getC(victim, "reward.pvp_death",
                        killer.getName(), EconomyManager.fmt(stolen)));
            } else {
                killer.sendMessage(plugin.getLang().getC(killer, "reward.pvp_broke", victim.getName()));
            }

            plugin.getBoardManager().updateScoreboard(killer);
            plugin.getBoardManager().updateScoreboard(victim);
            return;
        }

        // ── Mob-Kill ──────────────────────────────────────────────────────
        EntityType type   = killed.getType();
        Double     reward = eco.getMobReward(type);
        // null means no reward is configured for this type, so the kill is ignored.
        if (reward == null) return;

        String name    = SellCommand.prettyName(type);
        boolean boss   = type == EntityType.ENDER_DRAGON || type == EntityType.WITHER;

        eco.addBalance(killer.getUniqueId(), reward, name + " getoetet");
        plugin.getDatabase().saveTransaction(killer.getUniqueId(), reward, name + " getoetet");

        String langKey = boss ? "reward.boss" : "reward.mob";
        killer.sendActionBar(plugin.getLang().getC(killer, langKey, name, EconomyManager.fmt(reward)));
        // Bosses get the challenge sound at normal pitch, and other mobs get the orb sound pitched
        // slightly higher.
        killer.playSound(killer.getLocation(),
                boss ? Sound.UI_TOAST_CHALLENGE_COMPLETE : Sound.ENTITY_EXPERIENCE_ORB_PICKUP,
                1f, boss ? 1.0f : 1.1f);

        plugin.getBoardManager().updateScoreboard(killer);
    }
}
