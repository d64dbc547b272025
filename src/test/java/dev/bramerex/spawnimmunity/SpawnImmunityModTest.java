/*
 * Drives the spawn-immunity mod through the events a server fires. Mods load once from
 * fabric.mod.json. Each test then sets the spawn_immunity_ticks gamerule, fires join, tick,
 * respawn or leave, and asks ALLOW_DAMAGE whether a hit lands. JUnit builds a new instance per
 * test, so each test starts with its own level.
 */
package dev.bramerex.spawnimmunity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.ExampleServer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

/** The mod's jobs, started through fabric.mod.json and driven through the events as the server does. */
class SpawnImmunityModTest {
	/**
	 * Static because the rule is registered once for the whole run; byId gives null if no loaded
	 * mod registered that id.
	 */
	private static GameRule<Integer> rule;
	private final ServerLevel level = new ServerLevel();

	@BeforeAll
	@SuppressWarnings("unchecked")
	static void load() throws Exception {
		ExampleServer.loadMods();
		rule = (GameRule<Integer>) GameRules.byId(Identifier.fromNamespaceAndPath("spawnimmunity", "spawn_immunity_ticks"));
	}

	private ServerPlayer join(int ticks) {
		// The rule is set before JOIN fires, so listeners see this value at join.
		level.getGameRules().set(rule, ticks);
		ServerPlayer player = new ServerPlayer(level, UUID.randomUUID());
		ServerPlayerEvents.JOIN.invoker().onJoin(player);
		return player;
	}

	private static boolean taken(LivingEntity entity) {
		// True when every ALLOW_DAMAGE listener allows the hit, false when one cancels it.
		return ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(entity, new DamageSource(), 5f);
	}

	private static void tick(int n) {
		for (int i = 0; i < n; i++) {
			ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(new MinecraftServer());
		}
	}

	private ServerPlayer respawn(ServerPlayer player) {
		ServerPlayer newPlayer = new ServerPlayer(level, player.getUUID());
		// Same UUID on a new object, sent as after a death (alive false).
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, newPlayer, false);
		return newPlayer;
	}

	@Test
	void registersTheRuleWithDefault100AndNoNegatives() {
		assertEquals(100, level.getGameRules().get(rule));
		assertFalse(level.getGameRules().set(rule, -1));
		assertEquals(100, level.getGameRules().get(rule));
	}

	@Test
	void joinedPlayerIsProtectedButMobsAndOthersAreNot() {
		assertFalse(taken(join(100)));
		assertTrue(taken(new LivingEntity()));
		assertTrue(taken(new ServerPlayer(level, UUID.randomUUID())));
	}

	@Test
	void protectionEndsAfterTheRulesTicks() {
		ServerPlayer player = join(3);
		// With 3 ticks, two ticks still leave the player protected and the third ends it.
		tick(2);
		assertFalse(taken(player));
		tick(1);
		assertTrue(taken(player));
	}

	@Test
	void respawnRestartsFromTheRuleAtThatMoment() {
		ServerPlayer player = join(2);
		level.getGameRules().set(rule, 4);
		// Two ticks end protection although the rule is now 4, so the join kept the 2 it read; the
		// respawn then reads 4, protected for 3 ticks and not the 4th.
		tick(2);
		assertTrue(taken(player));
		player = respawn(player);
		tick(3);
		assertFalse(taken(player));
		tick(1);
		assertTrue(taken(player));
	}

	@Test
	void ruleAtZeroSwitchesProtectionOff() {
		assertTrue(taken(join(0)));
		ServerPlayer player = join(5);
		level.getGameRules().set(rule, 0);
		assertTrue(taken(respawn(player)));
	}

	@Test
	void leavingEndsProtection() {
		ServerPlayer player = join(100);
		ServerPlayerEvents.LEAVE.invoker().onLeave(player);
		assertTrue(taken(player));
	}
}
