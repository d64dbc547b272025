package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;
import net.minecraft.world.level.gamerules.GameRules;

/** Stand-in for Fabric API's gamerule builder, integer rules only; built with the mod, never shipped. */
public final class GameRuleBuilder {
	private final int defaultValue;
	private int min = Integer.MIN_VALUE;
	private int max = Integer.MAX_VALUE;
	private GameRuleCategory category = GameRuleCategory.MISC;

	private GameRuleBuilder(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public static GameRuleBuilder forInteger(int defaultValue) {
		return new GameRuleBuilder(defaultValue);
	}

	public GameRuleBuilder range(int min, int max) {
		this.min = min;
		this.max = max;
		return this;
	}

	public GameRuleBuilder category(GameRuleCategory category) {
		this.category = category;
		return this;
	}

	/** Builds the rule and registers it under {@code id}. */
	public GameRule<Integer> buildAndRegister(Identifier id) {
		return GameRules.register(new GameRule<>(id, defaultValue, min, max, category));
	}
}
