package com.s;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests of the app's backend hosts to the server named by the system property
 * "backend.url" (for example http://127.0.0.1:8090, the stand-in in stubs/server). Without the
 * property every request keeps its own URL. Each OkHttp client of the app adds this interceptor.
 */
public final class BackendRedirect implements Interceptor {
    /** The hosts of the backend: processing, upload, flags, share codes, support and configs. */
    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList("api.example", "inference-api.example",
            "api2.example", "upload.example", "flags.example", "service.example", "api-service.example",
            "support.example", "support.refund-demo.example"));

    static {
        HttpUrl config = HttpUrl.parse(server.ServerUrls.BASE_URL);
        if (config != null) {
            HOSTS.add(config.host());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String target = System.getProperty("backend.url");
        HttpUrl backend = target == null || target.isEmpty() ? null : HttpUrl.parse(target);
        if (backend == null || !HOSTS.contains(request.url().host())) {
            return chain.proceed(request);
        }
        // The path keeps its segments; a path in backend.url ("http://host:port/base") comes first.
        String prefix = backend.encodedPath().endsWith("/") ? backend.encodedPath() : backend.encodedPath() + "/";
        HttpUrl url = request.url().newBuilder()
                .scheme(backend.scheme())
                .host(backend.host())
                .port(backend.port())
                .encodedPath(prefix + request.url().encodedPath().substring(1))
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
