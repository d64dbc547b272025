package dev.bramerex.spawnward;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the Spawn Ward mod.
 * <p>
 * When a player joins the server, or respawns, they enter a grace period
 * during which all damage to them is cancelled. The period is measured in
 * ticks and is controlled by the server gamerule
 * {@code spawnward:spawn_ward_ticks}. A value of {@code 0} disables the
 * feature.
 * </p>
 * <p>
 * The check is on the <em>victim</em>, not the cause, so damage from any
 * source is stopped.
 * </p>
 */
public class SpawnWardMod implements ModInitializer {
	/** Mod id, also the namespace for the mod's gamerules. */
	public static final String MOD_ID = "spawnward";

	/**
	 * Logger shared by the mod, named by its id.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Spawn Ward loaded, duration controlled by the spawn_ward_ticks gamerule");

		// The gamerule has to exist before startCountdown runs, since SPAWN_WARD_TICKS is null
		// until this call. The respawned player shares the old UUID, so its timer entry is
		// overwritten.
		SpawnWardManager.registerGameRule();

		// Fresh join: arm the timer.
		ServerPlayerEvents.JOIN.register(SpawnWardManager::startCountdown);

		// Respawn: restart the timer from the world's current gamerule value.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
				SpawnWardManager.startCountdown(newPlayer));

		// Forget the timer when the player leaves.
		ServerPlayerEvents.LEAVE.register(player -> SpawnWardManager.clear(player.getUUID()));

		// One tick of protection "elapsed" per server tick.
		ServerTickEvents.END_SERVER_TICK.register(server -> SpawnWardManager.tickDown());

		// Cancel damage to players that are still protected.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			// Only players are protected. Other living entities fall through.
			if (entity instanceof ServerPlayer player && SpawnWardManager.isImmune(player)) {
				// Returning false drops the damage no matter what caused it.
				return false;
			}
			// This handler does not cancel the damage, so it proceeds here.
			return true;
		});
	}
}
