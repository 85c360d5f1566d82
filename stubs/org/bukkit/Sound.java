// Stand-in for Paper's org.bukkit.Sound: the sounds this plug-in plays (the stand-in plays none).
package org.bukkit;

public enum Sound { UI_BUTTON_CLICK, UI_TOAST_CHALLENGE_COMPLETE, ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP }
