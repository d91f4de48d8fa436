// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.command;

public class PluginCommand extends Command {
    private TabExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    public TabExecutor getExecutor() {
        return executor;
    }
}
