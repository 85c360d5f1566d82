package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.util.ChatInput;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Catches the chat message of a player that ChatInput waits for and hands it to the waiting callback
 * instead of the chat.
 */
public class ChatInputListener implements Listener {

    private final EconomyPlugin plugin;

    public ChatInputListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        if (!ChatInput.isAwaiting(uuid)) return;

        // Eingabe nicht im Chat anzeigen
        event.setCancelled(true);
        String text = PlainTextComponentSerializer.plainText().serialize(event.message());
        // The chat event runs off the main thread, but the callback changes balances and
        // inventories, so it is run on the main thread.
        Bukkit.getScheduler().runTask(plugin, () -> ChatInput.handle(uuid, text));
    }
}
