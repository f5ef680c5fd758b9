/*
 * Runs HttpHelper against a real local JDK HttpServer under Robolectric. The server answers "/cut"
 * with a body shorter than its Content-Length. Any other path gets a 500 while the failures
 * counter is positive and "ok" after that. Tests read outcomes from the shared results list, which
 * the callback fills. setUp starts a fresh server before each test and tearDown stops it.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private String url;
    /**
     * The number of 500 responses still to send. The server compares it and then decrements it, so
     * a value of 1000 gives 1000 errors and then "ok". At 0 the first request already succeeds.
     */
    private final AtomicInteger failures = new AtomicInteger();
    private final List<String> results = new ArrayList<>();
    /**
     * A body is recorded from onResponse and a failure as "failure <code>". onSuccess records
     * nothing, so results holds only these two kinds of entry.
     */
    private final ResultCallback<Object> callback = new ResultCallback<Object>() {
        @Override public void onSuccess(Object response, int code, String message) {}

        @Override public void onFailure(Object response, int code, String message) {
            results.add("failure " + code);
        }

        @Override public void onResponse(Call call, Response response) throws IOException {
            results.add(response.body().string());
        }
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back when url is built. A backlog of 0
        // asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /cut promises ten bytes and sends three; else "ok", after the set number of 500s
            boolean cut = exchange.getRequestURI().getPath().equals("/cut");
            if (!cut && failures.getAndDecrement() > 0) {
                // A length of -1 sends the 500 with no body at all.
                exchange.sendResponseHeaders(500, -1);
            } else {
                // For "/cut" the header promises 10 bytes but only 3 are written before close, so
                // the client sees the stream end early. The normal reply promises 2 bytes and
                // sends 2.
                exchange.sendResponseHeaders(200, cut ? 10 : 2);
                exchange.getResponseBody().write(cut ? "abc".getBytes() : "ok".getBytes());
            }
            exchange.close();
        });
        server.start();
        // The trailing slash lets tests append a path, for example url + "cut" gives "/cut".
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void syncPostDeliversTheBodyOrTheFailure() throws Exception {
        // The first post reaches the live server and records "ok". The server is then stopped, so
        // the second post cannot connect and records "failure -1".
        new HttpHelper.Builder().create().postSync(url, null, callback);
        server.stop(0);
        new HttpHelper.Builder().create().postSync(url, null, callback);
        // Runs anything posted to the main looper, so callbacks delivered there are in results
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok", "failure -1"), results);
    }

    @Test
    public void syncPostRetriesForeverWithoutDeepeningTheStack() throws Exception {
        // on a small stack, a retry that recursed would overflow long before 1000 failures
        failures.set(1000);
        // With 1000 queued 500s and unlimited retries, the only entry expected is the final "ok".
        // No failure is recorded along the way.
        HttpHelper helper = new HttpHelper.Builder().setRetryCount(HttpHelper.RETRY_FOREVER, true).create();
        // A thread with a 128 KiB stack would overflow if each retry added stack frames. join()
        // waits for the post to end before the check.
        Thread post = new Thread(null, () -> helper.postSync(url, null, callback), "post", 128 * 1024);
        post.start();
        post.join();
        assertEquals(Arrays.asList("ok"), results);
    }

    @Test
    public void downloadCutShortFailsTheRead() throws Exception {
        BlockingQueue<Response> responses = new LinkedBlockingQueue<>();
        // The response is handed from the callback thread to the test through a queue.
        new HttpHelper.Builder().create().download(url + "cut", null, 0, new Callback() {
            @Override public void onFailure(Call call, IOException e) {}

            @Override public void onResponse(Call call, Response response) {
                responses.add(response);
            }
        });
        // Waits up to ten seconds for the response. A timeout gives null and ends the test with an
        // exception.
        BufferedSource source = responses.poll(10, TimeUnit.SECONDS).body().source();
        try {
            // The first read returns the 3 bytes that arrived. A later read must throw because 7
            // promised bytes never come. If five reads all return without an exception, the
            // truncation went unnoticed.
            for (int i = 0; i < 5; i++) {
                source.read(new Buffer(), 8192);
            }
            // fail throws an AssertionError, which the IOException catch below does not swallow.
            fail("a body cut short read as zero bytes");
        } catch (IOException expected) {
        }
    }
}
