// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.plugin;

import java.util.Map;

/** The fields of a plug-in's plugin.yml. */
public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml){
		this.yaml = yaml;
	}

	public String getName(){
		return String.valueOf(yaml.get("name"));
	}

	public String getMain(){
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion(){
		return String.valueOf(yaml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands(){
		Map<String, Object> commands = (Map<String, Object>) yaml.get("commands");
		return commands == null ? Map.of() : commands;
	}
}
