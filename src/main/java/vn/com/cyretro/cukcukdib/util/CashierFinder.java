/*
 * Finds cashier servers on the local network by UDP broadcast. startScan marks the finder as
 * scanning and runs an IpScanTask on a new thread. The task sends a fixed command to port 42016 on
 * the broadcast address of each non-loopback interface that is up, then collects JSON replies
 * until the socket times out. Each accepted reply goes to onIpFound as it arrives, and the full
 * list goes to onCompleted at the end, both on the scan thread.
 */
package vn.com.cyretro.cukcukdib.util;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

import app.ui.AppUtils;

public class CashierFinder {

    /**
     * Set on start; it is cleared when a scan ends, also when its socket could not be set up. Read
     * from other threads than the scan's.
     */
    volatile boolean scanning;

    /**
     * Each call starts its own thread and socket without stopping a scan already running, so two
     * scans can overlap.
     */
    public void startScan(OnCompletedListener listener) {
        scanning = true;
        new Thread(new IpScanTask(listener)).start();
    }

    public boolean getScanning() {
        return this.scanning;
    }

    class IpScanTask implements Runnable {
        OnCompletedListener listener;

        public IpScanTask(OnCompletedListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                // The 3 second timeout applies to each receive, so collection ends once 3 seconds
                // pass with no reply; a steady stream of replies keeps it going.
                socket.setSoTimeout(3 * 1000);
                socket.setBroadcast(true);
                byte[] command = "CUKCUK_CLIENT".getBytes();
                long currentTime = Calendar.getInstance().getTimeInMillis();
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                        continue;
                    }
                    for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                        // Addresses without a broadcast address, such as IPv6 ones, are skipped.
                        InetAddress broadcast = interfaceAddress.getBroadcast();
                        if (broadcast == null) {
                            continue;
                        }

                        // Send the broadcast package!
                        try {
                            DatagramPacket sendPacket = new DatagramPacket(command, command.length, broadcast, 42016);
                            socket.send(sendPacket);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                            Log.i("ip-finder", "got exception when broadcast= " + ex.toString() + " in " + networkInterface.toString());
                        }
                    }
                }

                Log.i("ip-finder", "broadcast completed, waiting for responses");

                List<ServerIP> servers = new ArrayList<>();
                // Waiting for responses from servers!
                while (true) {
                    try {
                        // Wait for a response
                        byte[] buffer = new byte[1024];
                        DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
                        socket.receive(receivePacket);
                        // Validate the response.

                        String logMessage = new String(receivePacket.getData()).trim();
                        Log.d("LogMessage", logMessage);
                        if (logMessage.isEmpty()) {
                            continue;
                        }
                        try {
                            ServerIP server = new Gson().fromJson(logMessage, ServerIP.class);
                            // A reply is kept only if its identifier is CUKCUK_SERVER or
                            // CUKCUK_ENTERPRISE, ignoring case, and a listener exists. Malformed
                            // JSON, or a reply with no identifier, throws inside this try and is
                            // dropped.
                            if (server != null && (
                                    server.getIdentifier().equalsIgnoreCase("CUKCUK_SERVER") ||
                                            server.getIdentifier().equalsIgnoreCase("CUKCUK_ENTERPRISE")) &&
                                    listener != null
                            ) {
                                // The address is overwritten with the sender's IP from the packet;
                                // nothing removes duplicates, so a server answering twice is
                                // listed twice.
                                server.setAddress(receivePacket.getAddress().getHostAddress());
                                servers.add(server);
                                listener.onIpFound(server);
                            }
                        } catch (Exception ignored) {

                        }
                    } catch (Exception ex) {
                        // Any receive failure ends collection, including the normal timeout, so
                        // this is the usual way out of the loop.
                        AppUtils.logException(ex);
                        break;
                    }
                }
                Log.i("ip-finder", "execution time= " + (Calendar.getInstance().getTimeInMillis() - currentTime));
                if (listener != null) {
                    listener.onCompleted(servers);
                }
                // scanning is cleared only after onCompleted returns, so getScanning still reports
                // true inside that callback.
                CashierFinder.this.scanning = false;
            } catch (IOException ex) {
                // Failures in creating the socket, setting its options or listing interfaces end
                // here, and onCompleted then gets null rather than an empty list.
                Log.i("ip-finder", "got exception when broadcast= " + ex.toString());
                // No cashier was found; the listener still hears that the scan is over.
                if (listener != null) {
                    listener.onCompleted(null);
                }
                CashierFinder.this.scanning = false;
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }
    }

    public interface OnCompletedListener {
        public void onIpFound(ServerIP ip);

        public void onCompleted(List<ServerIP> listIp);
    }

}
