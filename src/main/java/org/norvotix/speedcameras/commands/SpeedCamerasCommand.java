/*
 * Handles the speedcameras command and its tab completion, both limited to players holding
 * speedcameras.admin. onCommand picks a subcommand class by the lowercased first argument and runs
 * a fresh instance with the full argument array. onTabComplete offers the subcommand names and
 * placeholder hints for their values.
 */
package org.norvotix.speedcameras.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.commands.subcommands.AddCameraSubcommand;
import org.norvotix.speedcameras.commands.subcommands.InfoSubcommand;
import org.norvotix.speedcameras.commands.subcommands.ReloadSubcommand;
import org.norvotix.speedcameras.commands.subcommands.SetControlDistanceSubcommand;
import org.norvotix.speedcameras.commands.subcommands.SetSpeedLimitSubcommand;

public class SpeedCamerasCommand implements TabExecutor {

    private final SpeedCameras plugin;

    public SpeedCamerasCommand(SpeedCameras plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders, players without the permission, and calls with no arguments get no
        // reply at all.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("speedcameras.admin") && args.length > 0) {
                // Lowercasing makes the match case-insensitive. For example, the camel-case name
                // addCamera offered by tab completion still reaches the addcamera case.
                switch (args[0].toLowerCase()) {
                    case "addcamera":
                        new AddCameraSubcommand(plugin, player, args).execute();
                        break;
                    case"info":
                        new InfoSubcommand(plugin, player, args).execute();
                        break;
                    case "setspeedlimit":
                        new SetSpeedLimitSubcommand(plugin, player, args).execute();
                        break;
                    case "setcontroldistance":
                        new SetControlDistanceSubcommand(plugin, player, args).execute();
                        break;
                    case "reload":
                        new ReloadSubcommand(plugin, player, args).execute();
                        break;
                    // An unknown subcommand is ignored without a message.
                    default:
                        break;
                }
            }
        }

        // Always returns true, so the server never adds the usage text to a reply.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Returning an empty list rather than null keeps the server from falling back to its
        // default completion of player names.
        List<String> completions = new ArrayList<>();
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (player.hasPermission("speedcameras.admin")) {
                // args.length includes the word being typed, so 1 means the subcommand name is
                // being typed. All five names are offered without filtering by the typed prefix.
                if (args.length == 1) {
                    completions.add("addCamera");
                    completions.add("info");
                    completions.add("setSpeedLimit");
                    completions.add("setControlDistance");
                    completions.add("reload");
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("addCamera")) {
                        completions.add("[speed]");
                    } else if (args[0].equalsIgnoreCase("setSpeedLimit")) {
                        completions.add("[speed]");
                    } else if (args[0].equalsIgnoreCase("setControlDistance")) {
                        completions.add("[control distance]");
                    }
                } else if (args.length == 3) {
                    // Only addcamera takes a third value, its optional control distance.
                    if(args[0].equalsIgnoreCase("addcamera")) {
                        completions.add("[control distance]");
                    }
                }
            }
        }


        return completions;
    }
}
