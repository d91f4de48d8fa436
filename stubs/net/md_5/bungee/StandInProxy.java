// Stand-in for a BungeeCord proxy server, which is not served here.
package net.md_5.bungee;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BiFunction;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {
    private final Logger logger = Logger.getLogger("StandInProxy");
    private final Map<String, ServerInfo> servers = new HashMap<>();
    private final Map<String, BlockingQueue<Map.Entry<String, byte[]>>> received = new HashMap<>();

    private static <T> T standIn(Class<T> type, BiFunction<Method, Object[], Object> members) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> members.apply(method, args)));
    }

    public synchronized BlockingQueue<Map.Entry<String, byte[]>> getReceived(String server) {
        return received.computeIfAbsent(server, name -> new LinkedBlockingQueue<>());
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public TaskScheduler getScheduler() {
        // In this stub only runAsync works: it starts a new thread and returns null. BungeeCord's
        // scheduler supports all its methods and returns a ScheduledTask.
        return standIn(TaskScheduler.class, (method, args) -> {
            if (!method.getName().equals("runAsync")) {
                throw new UnsupportedOperationException(method.getName());
            }
            new Thread((Runnable) args[1]).start();
            return null;
        });
    }

    @Override
    public synchronized ServerInfo getServerInfo(String name) {
        // This stub creates a server for any name on first request, whereas BungeeCord returns
        // null for a name that is not configured.
        return servers.computeIfAbsent(name, server -> standIn(ServerInfo.class, (method, args) -> {
            if (method.getName().equals("getName")) {
                return server;
            }
            // Here two-argument sendData queues each message for getReceived instead of delivering
            // it, and the three-argument form throws.
            if (!method.getName().equals("sendData") || args.length != 2) {
                throw new UnsupportedOperationException(method.getName());
            }
            System.out.println(server + " received on " + args[0] + ": " + Arrays.toString((byte[]) args[1]));
            getReceived(server).add(Map.entry((String) args[0], (byte[]) args[1]));
            return null;
        }));
    }

    @Override
    public String getName() {
        // Each method from here on throws UnsupportedOperationException, unlike BungeeCord.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTranslation(String name, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PluginManager getPluginManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandSender getConsole() {
        throw new UnsupportedOperationException();
    }

    @Override
    public File getPluginsFolder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOnlineCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getDisabledCommands() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxyConfig getConfig() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }
}
