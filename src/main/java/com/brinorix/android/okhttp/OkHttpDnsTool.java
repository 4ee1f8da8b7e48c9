package com.brinorix.android.okhttp;

import com.brinorix.android.http.dns.TimingDns;
import com.brinorix.android.http.request.HttpRequestConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp's resolver: the global config's DNS tool, given up on after the DNS timeout.
 */
public class OkHttpDnsTool implements Dns {
    private final OkHttp okHttp;

    public OkHttpDnsTool(OkHttp okHttp) {
        this.okHttp = okHttp;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HttpRequestConfig config = okHttp.getGlobalConfig();
        return new TimingDns(config.getDnsTimeout(), config.getDnsTool()).getIpAddresses(hostname);
    }
}
