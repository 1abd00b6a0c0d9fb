// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.command;

import lombok.Getter;
import lombok.Setter;

/** A command of plugin.yml; the server hands it to the executor that the plug-in sets. */
@Getter
@Setter
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }
}
