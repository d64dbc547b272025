package net.minecraft.world.level.gamerules;

/** Stand-in for Minecraft's gamerule categories; built with the mod, never shipped. */
public enum GameRuleCategory {
	MISC
}
