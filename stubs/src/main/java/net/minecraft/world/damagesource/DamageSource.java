package net.minecraft.world.damagesource;

/** Stand-in for Minecraft's damage source; built with the mod, never shipped. */
public class DamageSource {
}
