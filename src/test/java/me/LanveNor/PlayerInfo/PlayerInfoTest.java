/*
 * Drives the plug-in through console lines on the Server from stubs and compares what it prints.
 * run builds a Server only when none is held, then clears the shared buffer, so each result holds
 * just the output of that call's lines. restart calls onDisable and drops the server, so the next
 * run loads the plug-in again from the same temporary plugins folder. That is how the config file
 * and the stored values are checked across a restart. The maps geschlecht and alter are read
 * straight off the plug-in.
 */
package me.LanveNor.PlayerInfo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerInfoTest {
	/**
	 * Every plug-in message checked here starts with this, its & colour codes already turned into
	 * §.
	 */
	static final String PREFIX = "§b«§6PlayerInfo§b» §e";

	/**
	 * JUnit gives each test a new empty folder, so no config or saved values carry over between
	 * tests.
	 */
	@TempDir
	File plugins;
	/**
	 * Console lines and player messages are both printed into this one buffer.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	/** Starts the plug-in on the stand-in server if it is not running, then returns what the console lines print. */
	String run(String... lines) throws Exception {
		if (server == null) {
			server = new Server(plugins, new PrintStream(out, true, UTF_8));
		}
		// Without the reset, output from earlier calls would be part of the compared string.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(UTF_8);
	}

	void restart() {
		// onDisable runs before the server is dropped; the restart tests expect what the plug-in
		// writes to its data folder then to be read back.
		server.plugin.onDisable();
		server = null;
	}

	PlayerInfo plugin() {
		return (PlayerInfo) server.plugin;
	}

	@Test
	void startWritesConfigAndKeepsChangedMessage() throws Exception {
		run();
		Path config = plugins.toPath().resolve("PlayerInfo/config.yml");
		String yml = Files.readString(config);
		// Each message key must sit two spaces deep under a section, as a quoted string beginning
		// with &.
		for (String key : List.of("hint", "setAge", "setGender", "resetYourInfo", "ChatPrefix")) {
			assertTrue(yml.contains("\n  " + key + ": '&"), key);
		}
		// The edited file plus a restart proves the plug-in reads the changed text and does not
		// rewrite its default.
		Files.writeString(config, yml.replace("You set your age to", "Age:"));
		restart();
		assertEquals("[Alice] " + PREFIX + "Age: §a30§e!\n", run("join Alice", "Alice /age 30"));
	}

	@Test
	void playerinfoShowsHint() throws Exception {
		assertEquals("[Alice] " + PREFIX + "Use §a/gender male §eor §afemale §eto set your gender. Use §a/age *yourAge* §eto set your age!\n",
				run("join Alice", "Alice /playerinfo"));
	}

	@Test
	void genderSetsSymbolOrGivesUsage() throws Exception {
		assertEquals("[Alice] " + PREFIX + "You set your gender to §amale§e!\n<(♂)Alice> hi\n", run("join Alice", "Alice /gender male", "Alice hi"));
		assertEquals("[Bob] " + PREFIX + "You set your gender to §afemale§e!\n<(♀)Bob> hi\n", run("join Bob", "Bob /gender female", "Bob hi"));
		// An unknown gender makes onCommand return false, so the server prints the usage line,
		// with no prefix, and nothing is stored.
		assertEquals("[Carl] /gender male|female\n", run("join Carl", "Carl /gender other"));
		assertFalse(plugin().geschlecht.containsKey("Carl"));
	}

	@Test
	void ageFrom11To59IsStoredOtherwiseUsage() throws Exception {
		assertEquals("[Alice] " + PREFIX + "You set your age to §a11§e!\n<(11)Alice> hi\n", run("join Alice", "Alice /age 11", "Alice hi"));
		run("Alice /age 59");
		assertEquals(59, plugin().alter.get("Alice"));
		run("join Bob");
		// 10 and 60 lie just outside 11 to 59, "ten" is not a number, and a bare /age has no
		// argument; each gives only the usage line.
		for (String line : List.of("Bob /age 10", "Bob /age 60", "Bob /age ten", "Bob /age")) {
			assertEquals("[Bob] /age <11-59>\n", run(line), line);
		}
		assertFalse(plugin().alter.containsKey("Bob"));
	}

	@Test
	void resetmeRemovesBothAndShowsPlainName() throws Exception {
		run("join Alice", "Alice /gender female", "Alice /age 20");
		assertEquals("[Alice] " + PREFIX + "You resetted all your information!\n<Alice> hi\n", run("Alice /resetme", "Alice hi"));
		assertTrue(plugin().geschlecht.isEmpty() && plugin().alter.isEmpty());
	}

	@Test
	void joinAgainShowsStoredTag() throws Exception {
		run("join Ann", "Ann /gender male", "join Bob", "Bob /age 30", "join Cat", "Cat /gender female", "Cat /age 40");
		// A second join shows the stored tag again: gender only gives (♂), age only gives (30),
		// and both give (♀,40), with gender first.
		assertEquals("<(♂)Ann> hi\n<(30)Bob> hi\n<(♀,40)Cat> hi\n", run("join Ann", "join Bob", "join Cat", "Ann hi", "Bob hi", "Cat hi"));
	}

	@Test
	void chatTurnsColourCodes() throws Exception {
		// Only & before a code character changes: &a and &L become § codes, while &z stays, since
		// z is no code.
		assertEquals("<Alice> §ahi §Lyou &z\n", run("join Alice", "Alice &ahi &Lyou &z"));
	}

	@Test
	void storedValuesComeBackAfterRestart() throws Exception {
		run("join Alice");
		// Nothing is stored after a first join that sets no values.
		assertTrue(plugin().geschlecht.isEmpty() && plugin().alter.isEmpty());
		run("Alice /gender female", "Alice /age 33");
		restart();
		assertEquals("<(♀,33)Alice> hi\n", run("join Alice", "Alice hi"));
	}

	@Test
	void playerWithoutPermissionChangesNothing() throws Exception {
		run("join Bob", "Bob /age 30");
		List<String> calls = new ArrayList<>();
		// This player refuses every permission and records any display name or message it gets, so
		// an empty list means the plug-in changed nothing visible.
		Player refused = new Player() {
			public String getName() {
				return "Bob";
			}

			public String getDisplayName() {
				return "Bob";
			}

			public void setDisplayName(String name) {
				calls.add(name);
			}

			public boolean hasPermission(String name) {
				return false;
			}

			public void sendMessage(String message) {
				calls.add(message);
			}
		};
		// Called directly rather than through console, so a false result prints no usage line
		// here.
		assertFalse(plugin().onCommand(refused, new Command(), "gender", new String[] {"male"}));
		assertFalse(plugin().onCommand(refused, new Command(), "resetme", new String[0]));
		assertFalse(plugin().onCommand(refused, new Command(), "age", new String[] {"40"}));
		assertFalse(plugin().geschlecht.containsKey("Bob"));
		assertEquals(30, plugin().alter.get("Bob"));
		assertTrue(calls.isEmpty());
	}
}
