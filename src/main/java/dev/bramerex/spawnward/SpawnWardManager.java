package dev.bramerex.spawnward;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/**
 * Tracks how much respawn protection each player has left, in ticks.
 * <p>
 * The state is kept in memory only and is not persisted.
 * </p>
 */
public final class SpawnWardManager {

	/**
	 * How many ticks of protection a freshly arrived player receives.
	 * Registered as {@code spawnward:spawn_ward_ticks}.
	 */
	public static GameRule<Integer> SPAWN_WARD_TICKS;

	/** Remaining protection per player, counted down once per server tick. */
	private static final Map<UUID, Integer> countdown = new HashMap<>();

	private SpawnWardManager() {
	}

	/** Registers the {@code spawn_ward_ticks} gamerule. */
	public static void registerGameRule() {
		// Default 100 ticks, roughly five seconds at 20 ticks per second. Setting the rule to 0
		// switches protection off.
		SPAWN_WARD_TICKS = GameRuleBuilder.forInteger(100)
				.range(0, Integer.MAX_VALUE)
				.category(GameRuleCategory.MISC)
				.buildAndRegister(Identifier.fromNamespaceAndPath(SpawnWardMod.MOD_ID, "spawn_ward_ticks"));
	}

	/**
	 * Starts (or refreshes) the protection window for {@code player}.
	 * <p>
	 * Called when a player joins and right after they respawn. Calling it again
	 * simply restarts the window counting from the current gamerule value.
	 * A value of {@code 0} disables the feature for that player.
	 * </p>
	 */
	public static void startCountdown(ServerPlayer player) {
		// Taken from the player's level at the moment of join or respawn. Later gamerule edits
		// leave running timers unchanged.
		int ticks = player.level().getGameRules().get(SPAWN_WARD_TICKS);
		if (ticks > 0) {
			countdown.put(player.getUUID(), ticks);
		} else {
			// Removing here ends any remaining protection when the rule is 0 at respawn time.
			countdown.remove(player.getUUID());
		}
	}

	/** Whether {@code player} still has protection left. */
	public static boolean isImmune(ServerPlayer player) {
		Integer left = countdown.get(player.getUUID());
		// A missing entry covers players never started, already expired, or gone.
		return left != null && left > 0;
	}

	/** Advances every active timer by one server tick, dropping finished ones. */
	public static void tickDown() {
		if (countdown.isEmpty()) {
			return;
		}
		// Entries are lowered before pruning, so one set to 1 is gone by the end of the next tick.
		countdown.replaceAll((uuid, ticks) -> ticks - 1);
		countdown.values().removeIf(ticks -> ticks <= 0);
	}

	/** Forgets any timer for a player that left the server. */
	public static void clear(UUID uuid) {
		countdown.remove(uuid);
	}
}
