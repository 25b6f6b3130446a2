/*
 * Runs a local HTTP server and checks HttpManager's requests on the wire and the replies the
 * engine hears. Each exchange is queued as it arrives, so tests poll the queue with a timeout
 * after the call. The server is stopped after each test.
 */
package com.obsavik.happymall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obsavik.util.HttpManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.EngineStandIn;

public class HttpTest extends GameTest {
    private final BlockingQueue<HttpExchange> m_aRequests = new LinkedBlockingQueue<>();
    /**
     * Field order matters: the server must start before m_szUrl reads its port. Port 0 lets the
     * system pick a free port on the loopback address.
     */
    private final HttpServer m_cServer = Serve();
    private final String m_szUrl = "http://127.0.0.1:" + m_cServer.getAddress().getPort();

    // answers each request with its body, or 500 when the path asks for it
    private HttpServer Serve() {
        try {
            HttpServer cServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            cServer.createContext("/", cExchange -> {
                byte[] aBody = cExchange.getRequestBody().readAllBytes();
                m_aRequests.add(cExchange);
                // A length of -1 tells HttpServer there is no response body, which is used for
                // empty requests; any other body is echoed back byte for byte.
                cExchange.sendResponseHeaders(cExchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, aBody.length == 0 ? -1 : aBody.length);
                cExchange.getResponseBody().write(aBody);
                cExchange.close();
            });
            cServer.start();
            return cServer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void Stop() {
        m_cServer.stop(0);
    }

    @Test
    public void fetchSendsSpacesAsPercent20() throws Exception {
        // The space in the path must go out as %20, with the query left untouched.
        HttpManager.FetchURL(m_szUrl + "/a b?x=1");
        HttpExchange cRequest = m_aRequests.poll(10, TimeUnit.SECONDS);
        assertEquals("GET", cRequest.getRequestMethod());
        assertEquals("/a%20b?x=1", cRequest.getRequestURI().toString());
    }

    @Test
    public void postSendsJsonWithTheKeyAndTellsTheEngine() throws Exception {
        HttpManager.doSimpleHttpPost(m_szUrl + "/post", "{\"a\":1}", 42, "key1");
        // Node id 42 comes back as 42L because the engine callback takes a long, and the echoed
        // body is the response.
        assertArrayEquals(new Object[] {true, "{\"a\":1}", 42L}, Await("SimpleHttpPostCallback").get(0));
        HttpExchange cRequest = m_aRequests.poll(10, TimeUnit.SECONDS);
        assertEquals("POST", cRequest.getRequestMethod());
        assertEquals("application/json", cRequest.getRequestHeaders().getFirst("Content-Type"));
        assertEquals("key1", cRequest.getRequestHeaders().getFirst("x-api-key"));
    }

    @Test
    public void postWithoutKeyOrToAFailingServerTellsTheEngineItFailed() throws Exception {
        // A null key sends no x-api-key header, and a 500 reply reports false with a null
        // response.
        HttpManager.doSimpleHttpPost(m_szUrl + "/fail", "{}", 7, null);
        assertArrayEquals(new Object[] {false, null, 7L}, Await("SimpleHttpPostCallback").get(0));
        assertNull(m_aRequests.poll(10, TimeUnit.SECONDS).getRequestHeaders().getFirst("x-api-key"));

        // With the server stopped, the connection fails, which must also report false along with
        // the node id.
        m_cServer.stop(0);
        EngineStandIn.s_aCalls.clear();
        HttpManager.doSimpleHttpPost(m_szUrl + "/post", "{}", 8, null);
        assertArrayEquals(new Object[] {false, null, 8L}, Await("SimpleHttpPostCallback").get(0));
    }
}
