package net.fabricmc.api;

/** Stand-in for Fabric Loader's main entrypoint type; built with the mod, never shipped. */
public interface ModInitializer {
	void onInitialize();
}
