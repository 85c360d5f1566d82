package de.dalbevex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in in the stand-in server through the console start, as a user would.
 */
abstract class ConsoleTest {

    @TempDir Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Console console;

    @BeforeEach
    void start() { console = new Console(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8)); }

    @AfterEach
    void stop() { console.run("stop"); }

    /** Runs the console lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    EconomyPlugin plugin()          { return EconomyPlugin.getInstance(); }
    UUID uuid(String name)          { return console.server.getOfflinePlayerIfCached(name).getUniqueId(); }
    double balance(String name)     { return plugin().getEconomyManager().getBalance(uuid(name)); }
    List<String> log(String name)   { return plugin().getEconomyManager().getLog(uuid(name)); }
    Path dataFile(String name)      { return dir.resolve("plugins/SimpleEconomy").resolve(name); }

    /** Changes config.yml in the data folder; /eco reload picks it up. */
    void editConfig(String from, String to) throws IOException {
        Path cfg = dataFile("config.yml");
        Files.writeString(cfg, Files.readString(cfg).replace(from, to));
    }
}
