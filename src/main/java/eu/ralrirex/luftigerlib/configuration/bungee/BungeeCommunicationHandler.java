package eu.ralrirex.luftigerlib.configuration.bungee;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

import org.bukkit.event.EventHandler;

/**
 * A class to handle communication between Bungee Servers
 */
public abstract class BungeeCommunicationHandler implements Listener
{
    protected final Plugin plugin;

    public BungeeCommunicationHandler(Plugin plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public abstract void onPluginMessage(PluginMessageEvent e);

    /**
     * Packages a message with the specified parameters into a byte array.
     * Then we send the package to the given server asynchronously.
     * @param server The server to send the package to
     * @param params The parameters we want to send
     */
    public void send(ServerInfo server, Object... params)
    {
        // Closing a ByteArrayOutputStream has no effect, so b.toByteArray() still returns the
        // written bytes when the async task runs after this try block has closed both streams.
        try (ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b))
        {
            // Values are written in argument order, so the receiver must read the same types in
            // the same order. A parameter of any type not listed below is skipped without writing
            // anything.
            for (Object param : params)
            {
                if (param instanceof String)
                    out.writeUTF((String) param);
                else if (param instanceof Integer)
                    out.writeInt((Integer) param);
                else if (param instanceof Double)
                    out.writeDouble((Double) param);
                else if (param instanceof Float)
                    out.writeFloat((Float) param);
                else if (param instanceof Boolean)
                    out.writeBoolean((Boolean) param);
                else if (param instanceof Short)
                    out.writeShort((Short) param);
                else if (param instanceof Long)
                    out.writeLong((Long) param);
                else if (param instanceof Byte)
                    out.writeByte((Byte) param);
                else if (param instanceof Character)
                    out.writeChar((Character) param);
            }

            // We send the packer asyncronously
            plugin.getProxy().getScheduler().runAsync(plugin,
                    () -> server.sendData("BungeeCord", b.toByteArray()));

        } catch (IOException e) {
            // On a write failure nothing is sent and the caller is not told.
            e.printStackTrace();
        }
    }
}
