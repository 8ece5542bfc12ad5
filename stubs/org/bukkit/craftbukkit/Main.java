// Stand-in for the server's start: does the host's part for the plug-in that plugin.yml names.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

    /**
     * Starts the server, then ticks it twenty times a second and runs each console line as a
     * console command, but for "join NAME" (a player connects) and "stop" (the end of input too).
     */
    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = start();
        Server server = Bukkit.getServer();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                lines.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) {
                    server.getPluginManager().disablePlugin(plugin);
                    return;
                }
                if (line.startsWith("join ")) server.join(line.substring(5).trim());
                else if (!line.isEmpty()) server.dispatchCommand(server.getConsoleSender(), line);
            }
            server.getScheduler().tick();
            Thread.sleep(50);
        }
    }

    /** Makes the server and its world "world", loads the plug-in from plugin.yml and enables it. */
    public static JavaPlugin start() throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        server.createWorld("world");
        PluginDescriptionFile description = new PluginDescriptionFile(Main.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
        plugin.init(description);
        server.getPluginManager().enablePlugin(plugin);
        return plugin;
    }
}
