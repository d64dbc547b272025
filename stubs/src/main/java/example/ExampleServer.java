/*
 * Loads every mod named by a fabric.mod.json on the classpath, then reads standard input one
 * command a line and answers each on standard output by firing the matching Fabric event or
 * setting a gamerule.
 */
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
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

/**
 * Example that plays a Fabric server's part: loads the mods named in every {@code fabric.mod.json} on the
 * classpath, then drives them from commands read one a line on standard input. Not shipped.
 */
public final class ExampleServer {
	private final MinecraftServer server = new MinecraftServer();
	private final ServerLevel level = new ServerLevel();
	private final Map<String, ServerPlayer> players = new HashMap<>();

	public static void main(String[] args) throws Exception {
		loadMods();
		ExampleServer example = new ExampleServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				System.out.println(example.run(line.trim().split("\\s+")));
			} catch (RuntimeException e) {
				System.out.println("cannot read '" + line + "': "
						+ (e instanceof ArrayIndexOutOfBoundsException ? "missing argument" : e.getMessage()));
			}
		}
	}

	/** Creates each class under {@code entrypoints.main} and calls its {@code onInitialize()}. */
	public static void loadMods() throws IOException, ReflectiveOperationException {
		// Takes each main entry as a plain class name; Fabric Loader also accepts an object entry
		// with a value and an adapter, which getAsString rejects here.
		for (URL url : Collections.list(ExampleServer.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonElement main = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").get("main");
				for (JsonElement name : main.getAsJsonArray()) {
					((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
				}
			}
		}
	}

	private String run(String[] words) {
		switch (words[0]) {
			case "gamerule" -> {
				int colon = words[1].indexOf(':');
				@SuppressWarnings("unchecked")
				GameRule<Integer> rule = colon < 0 ? null : (GameRule<Integer>) GameRules.byId(
						Identifier.fromNamespaceAndPath(words[1].substring(0, colon), words[1].substring(colon + 1)));
				if (rule == null) {
					return "unknown gamerule " + words[1];
				}
				int value = Integer.parseInt(words[2]);
				return level.getGameRules().set(rule, value) ? words[1] + " = " + value
						: value + " is out of range for " + words[1] + ", it stays " + level.getGameRules().get(rule);
			}
			case "join" -> {
				// An offline server derives the UUID from the name.
				ServerPlayer player = new ServerPlayer(level,
						UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
				players.put(words[1], player);
				ServerPlayerEvents.JOIN.invoker().onJoin(player);
				return words[1] + " joined";
			}
			case "hurt" -> {
				float amount = Float.parseFloat(words[2]);
				ServerPlayer player = players.get(words[1]);
				LivingEntity target = player != null ? player : new LivingEntity();
				boolean taken = ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(target, new DamageSource(), amount);
				return (player != null ? "player " : "mob ") + words[1] + ": " + amount + " damage " + (taken ? "taken" : "cancelled");
			}
			case "tick" -> {
				int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				if (n < 0) {
					throw new IllegalArgumentException("negative count " + n);
				}
				for (int i = 0; i < n; i++) {
					ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
				}
				return n + " tick(s)";
			}
			case "respawn" -> {
				ServerPlayer oldPlayer = online(words[1]);
				ServerPlayer newPlayer = new ServerPlayer(level, oldPlayer.getUUID());
				players.put(words[1], newPlayer);
				ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, false);
				return words[1] + " respawned";
			}
			case "leave" -> {
				ServerPlayerEvents.LEAVE.invoker().onLeave(online(words[1]));
				players.remove(words[1]);
				return words[1] + " left";
			}
			default -> {
				return "unknown command " + words[0];
			}
		}
	}

	private ServerPlayer online(String name) {
		ServerPlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}
}
