package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Stand-in for Fabric API's event; built with the mod, never shipped. */
public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();
	private final T invoker;

	/** {@code combine} makes the one listener that calls all of the given, live list. */
	public Event(Function<List<T>, T> combine) {
		invoker = combine.apply(listeners);
	}

	public void register(T listener) {
		listeners.add(listener);
	}

	/** Calls every registered listener in order. */
	public T invoker() {
		return invoker;
	}
}
