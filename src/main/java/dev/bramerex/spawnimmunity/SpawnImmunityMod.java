package dev.bramerex.spawnimmunity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the Spawn Immunity mod.
 * <p>
 * When a player joins the server, or respawns, they enter a grace period
 * during which all damage to them is cancelled. The period is measured in
 * ticks and is controlled by the server gamerule
 * {@code spawnimmunity:spawn_immunity_ticks}. A value of {@code 0} disables
 * the feature.
 * </p>
 * <p>
 * The check is on the <em>victim</em>, not the cause, so damage from any
 * source is stopped.
 * </p>
 */
public class SpawnImmunityMod implements ModInitializer {
	/** Mod id, also the namespace for the mod's gamerules. */
	public static final String MOD_ID = "spawnimmunity";

	/**
	 * Shared logger, named after the mod id.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Spawn Immunity initialized - duration controlled by the 'spawn_immunity_ticks' gamerule");

		// Must run before any player event, because startCountdown reads SPAWN_IMMUNITY_TICKS,
		// which stays null until registered. The respawned player keeps the same UUID, so the
		// respawn hook replaces the old entry.
		ImmunityManager.registerGameRule();

		// Fresh join: arm the timer.
		ServerPlayerEvents.JOIN.register(ImmunityManager::startCountdown);

		// Respawn: restart the timer from the world's current gamerule value.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
				ImmunityManager.startCountdown(newPlayer));

		// Forget the timer when the player leaves.
		ServerPlayerEvents.LEAVE.register(player -> ImmunityManager.clear(player.getUUID()));

		// One tick of immunity "elapsed" per server tick.
		ServerTickEvents.END_SERVER_TICK.register(server -> ImmunityManager.tickDown());

		// Cancel damage to players that are still immune.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			// Only ServerPlayer victims are checked. Every other living entity is damaged as
			// usual.
			if (entity instanceof ServerPlayer player && ImmunityManager.isImmune(player)) {
				// False cancels the hit whatever its source or amount.
				return false;
			}
			// True does not cancel this hit, so the damage goes ahead here.
			return true;
		});
	}
}
