package net.minecraft.server;

/** Stand-in for Minecraft's server; built with the mod, never shipped. */
public class MinecraftServer {
}
