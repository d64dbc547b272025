package dev.bramerex.spawnimmunity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/**
 * Tracks how much spawn immunity each player has left, in ticks.
 * <p>
 * The state is kept in memory only and is not persisted.
 * </p>
 */
public final class ImmunityManager {

	/**
	 * How many ticks of immunity a freshly arrived player receives.
	 * Registered as {@code spawnimmunity:spawn_immunity_ticks}.
	 */
	public static GameRule<Integer> SPAWN_IMMUNITY_TICKS;

	/** Remaining immunity per player, counted down once per server tick. */
	private static final Map<UUID, Integer> countdown = new HashMap<>();

	private ImmunityManager() {
	}

	/** Registers the {@code spawn_immunity_ticks} gamerule. */
	public static void registerGameRule() {
		// Default 100 ticks, about five seconds at the normal 20 ticks per second. The range
		// allows 0, which turns the grace period off.
		SPAWN_IMMUNITY_TICKS = GameRuleBuilder.forInteger(100)
				.range(0, Integer.MAX_VALUE)
				.category(GameRuleCategory.MISC)
				.buildAndRegister(Identifier.fromNamespaceAndPath(SpawnImmunityMod.MOD_ID, "spawn_immunity_ticks"));
	}

	/**
	 * Starts (or refreshes) the immunity grace period for {@code player}.
	 * <p>
	 * Called when a player joins and right after they respawn. Calling it again
	 * simply restarts the window counting from the current gamerule value.
	 * A value of {@code 0} disables the feature for that player.
	 * </p>
	 */
	public static void startCountdown(ServerPlayer player) {
		// The value is read once, from the player's own level, so changing the gamerule later does
		// not alter a timer already running.
		int ticks = player.level().getGameRules().get(SPAWN_IMMUNITY_TICKS);
		if (ticks > 0) {
			countdown.put(player.getUUID(), ticks);
		} else {
			// A zero rule also ends any leftover window, for example when a player respawns after
			// the rule was set to 0.
			countdown.remove(player.getUUID());
		}
	}

	/** Whether {@code player} still has immunity left. */
	public static boolean isImmune(ServerPlayer player) {
		Integer left = countdown.get(player.getUUID());
		// No entry means the timer never started, has run out, or was cleared.
		return left != null && left > 0;
	}

	/** Advances every active timer by one server tick, dropping finished ones. */
	public static void tickDown() {
		if (countdown.isEmpty()) {
			return;
		}
		// Decrement first, then drop entries at zero. An entry started at 100 is removed after the
		// 100th server tick.
		countdown.replaceAll((uuid, ticks) -> ticks - 1);
		countdown.values().removeIf(ticks -> ticks <= 0);
	}

	/** Forgets any timer for a player that left the server. */
	public static void clear(UUID uuid) {
		countdown.remove(uuid);
	}
}
