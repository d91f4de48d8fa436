/*
 * Command-line demo that parses each argument into a Boolean, Integer, Double or String and passes
 * them in order to the inherited send for the server named lobby on a StandInProxy.
 */
package eu.ralrirex.luftigerlib.examples;

import eu.ralrirex.luftigerlib.configuration.bungee.BungeeCommunicationHandler;

import net.md_5.bungee.StandInProxy;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;

/**
 * Sends the command-line arguments to the server "lobby", each as an Integer, Double, Boolean or
 * String, whichever it parses as.
 */
public class BungeeSendExample extends BungeeCommunicationHandler
{
    public BungeeSendExample(ProxyServer proxy)
    {
        // The handler's constructor takes a Plugin, so the proxy is wrapped in an anonymous Plugin
        // whose getProxy returns it.
        super(new Plugin(proxy, new PluginDescription())
        {
            @Override
            public ProxyServer getProxy()
            {
                return proxy;
            }
        });
    }

    @Override
    public void onPluginMessage(PluginMessageEvent e)
    {
    }

    public static void main(String[] args)
    {
        StandInProxy proxy = new StandInProxy();
        Object[] params = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            params[i] = parse(args[i]);
        new BungeeSendExample(proxy).send(proxy.getServerInfo("lobby"), params);
    }

    /**
     * Only the exact lowercase words true and false become Boolean values. For example, "7" gives
     * Integer 7 and "7.5" gives Double 7.5, while "TRUE" or "abc" stay Strings.
     */
    private static Object parse(String arg)
    {
        if (arg.equals("true") || arg.equals("false"))
            return Boolean.valueOf(arg);
        try
        {
            return Integer.valueOf(arg);
        }
        catch (NumberFormatException notInteger)
        {
            // Not a whole number: a Double or else the String itself
        }
        try
        {
            return Double.valueOf(arg);
        }
        catch (NumberFormatException notDouble)
        {
            return arg;
        }
    }
}
