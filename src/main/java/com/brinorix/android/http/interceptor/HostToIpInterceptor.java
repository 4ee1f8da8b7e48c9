package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.IpHostRepository;
import com.brinorix.android.http.dns.TimingDns;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * When the config asks for IP use, resolves the request's host through TimingDns, rewrites the URL
 * to the first address found and keeps the original name in a Host header, then passes the request
 * on. Each host and address pair used is recorded in the IpHostRepository. If the URL can't be
 * parsed or the host can't be resolved, the request goes on as it was.
 */
public class HostToIpInterceptor implements Interceptor {

    private final IpHostRepository ipHostRepository;

    public HostToIpInterceptor(IpHostRepository ipHostRepository) {
        this.ipHostRepository = ipHostRepository;
    }

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {

        // useIp returns a Boolean. The null check avoids an unboxing exception, and only TRUE
        // enables the rewrite.
        if (config.useIp() != null && config.useIp()) {
            URL validUrl = null;
            try {
                validUrl = new URL(request.getUrl());
            } catch (MalformedURLException e) {
            }
            if (validUrl != null) {
                String host = validUrl.getHost();

                String ip = findIpOfHost(host, config);
                if (ip != null) {
                    ipHostRepository.saveIpAndHost(ip, host);

                    String newUrl = replaceHostWithIp(request.getUrl(), host, ip);
                    request = request.newBuilder().url(newUrl).header("Host", host).build();
                }
            }
        }

        return executor.execute(http, request, response, config);
    }

    private String findIpOfHost(String host, HttpRequestConfig config) {
        List<InetAddress> inetAddressList = null;
        try {
            // The lookup uses the config's DNS timeout and tool; any exception counts as no
            // address.
            inetAddressList = new TimingDns(config.getDnsTimeout(), config.getDnsTool()).getIpAddresses(host);
        } catch (Exception e) {
        }
        if (inetAddressList != null && inetAddressList.size() > 0) {
            InetAddress iw = inetAddressList.get(0);
            return iw.getHostAddress();
        }
        return null;
    }

    private String replaceHostWithIp(String url, String host, String ip) {
        // replaceFirst takes host as a regular expression and changes only its first match.
        return url.replaceFirst(host, ip);
    }
}
