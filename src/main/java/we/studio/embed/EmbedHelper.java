/*
 * EmbedHelper: two stateless device helpers for event values, the current UTC offset as text and
 * the first usable IPv4 address.
 */
package we.studio.embed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

class EmbedHelper {
    /** The device's current UTC offset as "+hh:mm" / "-hh:mm", e.g. "+08:00", "-03:30". */
    static String getOffsetAcquire() {
        // getOffset includes daylight saving at this moment. For example, -12,600,000 ms gives
        // -210 minutes, then 3 h 30 m, so "-03:30".
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        int abs = Math.abs(minutes);
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60);
    }

    /** The first non-loopback IPv4 address of the device's interfaces, or null. */
    static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are taken in enumeration order, and the first match
                    // wins.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception | Error e) {
            // On any failure, including Errors, the method returns null.
            EmbedLog.w("EmbedHelper getLocalIpAddress error : " + e);
        }
        return null;
    }
}
