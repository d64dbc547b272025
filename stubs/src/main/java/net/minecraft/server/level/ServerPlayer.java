package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's server-side player; built with the mod, never shipped. */
public class ServerPlayer extends LivingEntity {
	private final ServerLevel level;
	private final UUID uuid;

	public ServerPlayer(ServerLevel level, UUID uuid) {
		this.level = level;
		this.uuid = uuid;
	}

	public ServerLevel level() {
		return level;
	}

	public UUID getUUID() {
		return uuid;
	}
}
