package com.brinorix.android.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录主机名替换成的IP, ip -> host
 */
public class IpHostRepository {
    private final Map<String, String> ipHosts = new ConcurrentHashMap<>();

    public void saveIpAndHost(String ip, String host) {
        ipHosts.put(ip, host);
    }
}
