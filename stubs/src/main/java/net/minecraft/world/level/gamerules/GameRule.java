package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's gamerule; built with the mod, never shipped. */
public record GameRule<T extends Comparable<T>>(Identifier id, T defaultValue, T min, T max, GameRuleCategory category) {
}
