package cct;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;

/** The event upload backend: a request to its URL with the encoded events, and what the server answered. */
public class CctTransportBackend {
    public int readTimeout = 40000;
    public RequestEncoder dataEncoder;

    /** Writes a request body as the text the server reads. */
    public interface RequestEncoder {
        void encode(Object value, Writer writer) throws IOException;
    }

    public static final class HttpRequest {
        public final URL url;
        public final Object requestBody;
        public final String apiKey;

        public HttpRequest(URL url, Object requestBody, String apiKey) {
            this.url = url;
            this.requestBody = requestBody;
            this.apiKey = apiKey;
        }
    }

    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
