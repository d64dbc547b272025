package net.minecraft.world.entity;

/** Stand-in for Minecraft's living entity, such as a mob; built with the mod, never shipped. */
public class LivingEntity {
}
