/*
 * Each test gets its own temporary plugins folder and a ConsoleServer whose output goes into an
 * in-memory buffer. start must run before run or data, which read from that server and from the
 * files the plugin writes under Stats.
 */
package me.caltadex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Enables the plugin in the stand-in server, with a fresh plugins folder, and plays console actions.
 */
abstract class PluginTestBase {

	@TempDir
	File plugins;
	ConsoleServer server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	void start(boolean useSql) throws Exception {
		server = new ConsoleServer(plugins, new PrintStream(output, true, "UTF-8"));
		// In SQL mode the shipped config.yml is copied into place with UseSQL turned on before
		// enabling, so the plugin finds it already there.
		if (useSql) {
			File config = new File(plugins, "Stats/config.yml");
			config.getParentFile().mkdirs();
			Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath());
			FileConfiguration settings = YamlConfiguration.loadConfiguration(config);
			settings.set("UseSQL", true);
			settings.save(config);
		}
		server.enable(getClass().getClassLoader());
	}

	/** What the server printed while playing the actions. */
	String run(String... actions) {
		// Clearing first means the returned text holds only what these actions printed.
		output.reset();
		for (String action : actions) {
			server.run(action);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	FileConfiguration data(String player) {
		// Reads the player's file from disk on every call, so it shows what the plugin last saved.
		return YamlConfiguration.loadConfiguration(new File(plugins, "Stats/PlayerDatabases/" + server.player(player).getUniqueId() + ".yml"));
	}
}
