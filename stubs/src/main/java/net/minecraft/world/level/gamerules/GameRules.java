package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's gamerules: the registered rules, and one level's values; built with the mod, never shipped. */
public final class GameRules {
	private static final Map<Identifier, GameRule<?>> REGISTERED = new HashMap<>();

	private final Map<GameRule<?>, Object> values = new HashMap<>();

	public static <T extends Comparable<T>> GameRule<T> register(GameRule<T> rule) {
		REGISTERED.put(rule.id(), rule);
		return rule;
	}

	/** The rule registered under {@code id}, or null. */
	public static GameRule<?> byId(Identifier id) {
		return REGISTERED.get(id);
	}

	/** The value set in this level, else the rule's default. */
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T get(GameRule<T> rule) {
		return (T) values.getOrDefault(rule, rule.defaultValue());
	}

	/** Sets {@code value} when it lies in the rule's range; false, changing nothing, when not. */
	public <T extends Comparable<T>> boolean set(GameRule<T> rule, T value) {
		if (value.compareTo(rule.min()) < 0 || value.compareTo(rule.max()) > 0) {
			return false;
		}
		values.put(rule, value);
		return true;
	}
}
