/*
 * Network queries. Availability and type are passed to SdkUtils, while getIpAddress scans the
 * device's interfaces itself. None of the methods keep state.
 */
package com.fennelin.util.screen;

import android.content.Context;

import com.fennelin.device.SdkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络状态工具
 */
public final class NetworkUtil {

    /**
     * True when the app holds INTERNET and an active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        return SdkUtils.isNetworkAvailable(context);
    }

    /**
     * "wifi", a mobile type such as "3gnet", or "No network", as SdkUtils reports it.
     */
    public static String getNetworkType(Context context) {
        return SdkUtils.getNetworkType(context);
    }

    /**
     * The first IPv4 address of an interface other than loopback, or null when there is none.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when there are no interfaces, which skips the
            // loop and returns null. Interfaces and addresses are taken in the order the system
            // lists them, and whether an interface is up is not checked.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are passed over, so an interface with only IPv6 yields
                    // nothing.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SocketException while listing, is printed and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }
}
