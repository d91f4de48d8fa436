/*
 * Sends mixed values through BungeeSendExample and decodes the one message that reaches lobby on
 * the BungeeCord channel with a DataInputStream. It checks that each supported type comes back in
 * call order and that nothing follows the last char.
 */
package eu.ralrirex.luftigerlib.configuration.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.ralrirex.luftigerlib.examples.BungeeSendExample;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.StandInProxy;

import org.junit.jupiter.api.Test;

class BungeeCommunicationHandlerTest
{
    @Test
    void sendWritesEveryKnownTypeInOrderAndSkipsOthers() throws Exception
    {
        StandInProxy proxy = new StandInProxy();
        // The bare Object has no matching writer and is skipped, so the reads below go from the
        // float straight to the boolean.
        new BungeeSendExample(proxy).send(proxy.getServerInfo("lobby"),
                "text", 1, 2.5, 1.5f, new Object(), true, (short) 3, 4L, (byte) 5, 'c');

        // poll gives null if nothing arrives within five seconds, and the test then fails at
        // getKey.
        Map.Entry<String, byte[]> sent = proxy.getReceived("lobby").poll(5, TimeUnit.SECONDS);
        assertEquals("BungeeCord", sent.getKey());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.getValue()));
        assertEquals("text", in.readUTF());
        assertEquals(1, in.readInt());
        assertEquals(2.5, in.readDouble());
        assertEquals(1.5f, in.readFloat());
        assertEquals(true, in.readBoolean());
        assertEquals(3, in.readShort());
        assertEquals(4L, in.readLong());
        assertEquals(5, in.readByte());
        assertEquals('c', in.readChar());
        assertEquals(-1, in.read());
    }
}
