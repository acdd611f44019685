// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, Plugin plugin){
		listeners.add(listener);
	}

	/** Hands the event to every @EventHandler method, whatever its access, that takes its type. */
	public void callEvent(Object event){
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getDeclaredMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)){
					method.setAccessible(true);
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						e.getCause().printStackTrace();
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
