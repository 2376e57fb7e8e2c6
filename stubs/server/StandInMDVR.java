// Stands in for an MDVR's talk-back end (the vehicle's video recorder), which is a device and not
// reachable here. It listens on the loopback address, answers the registration line
// "$$<sn>,129,<timestamp>$$" with "<sn>,<timestamp>,ok" and then takes the G726 audio frames the
// app sends, counting their bytes.
package server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandInMDVR {
    private ServerSocket socket;
    /** The serial numbers that registered, and the audio bytes received after registration. */
    public final StringBuilder registered = new StringBuilder();
    public volatile long audioBytes;

    /** Starts on a free loopback port; returns the port. */
    public int start() throws Exception {
        socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) talk(socket.accept());
            } catch (Exception closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        return socket.getLocalPort();
    }

    public void stop() throws Exception {
        socket.close();
    }

    void talk(Socket client) {
        Thread thread = new Thread(() -> {
            try {
                InputStream in = client.getInputStream();
                OutputStream out = client.getOutputStream();
                byte[] buffer = new byte[4096];
                StringBuilder line = new StringBuilder();
                for (int n; line.lastIndexOf("$$") <= 0 && (n = in.read(buffer)) > 0; ) line.append(new String(buffer, 0, n, StandardCharsets.US_ASCII));
                String[] fields = line.toString().replace("$$", "").split(",");
                if (fields.length != 3 || !fields[1].equals("129")) return;
                registered.append(fields[0]).append('\n');
                out.write((fields[0] + "," + fields[2] + ",ok").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                for (int n; (n = in.read(buffer)) > 0; ) audioBytes += n;
                client.close();
            } catch (Exception closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
