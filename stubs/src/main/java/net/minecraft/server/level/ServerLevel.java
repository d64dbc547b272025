package net.minecraft.server.level;

import net.minecraft.world.level.gamerules.GameRules;

/** Stand-in for Minecraft's server level; built with the mod, never shipped. */
public class ServerLevel {
	private final GameRules gameRules = new GameRules();

	public GameRules getGameRules() {
		return gameRules;
	}
}
