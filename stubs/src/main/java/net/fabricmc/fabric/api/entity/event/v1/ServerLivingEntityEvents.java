package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Fabric API's living entity events; built with the mod, never shipped. */
public final class ServerLivingEntityEvents {
	/** The damage goes ahead only when every listener allows it. */
	public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(all -> (entity, source, amount) ->
			all.stream().allMatch(l -> l.allowDamage(entity, source, amount)));

	public interface AllowDamage {
		boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
	}
}
