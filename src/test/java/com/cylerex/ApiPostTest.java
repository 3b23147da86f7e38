package com.cylerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylerex.json.FcsApi;
import com.cylerex.json.GetPointHistoryRequest;
import com.cylerex.json.GetPointHistoryResponse;
import com.cylerex.json.GetTotalPointBalanceRequest;
import com.cylerex.json.SignInRequest;
import com.cylerex.json.SignInResponse;
import com.cylerex.json.UploadProfilePictureRequest;
import com.cylerex.json2.FcsChatApi;
import com.cylerex.json2.MessageSubmitRequest;
import com.cylerex.json2.MessageSubmitResponse;
import com.cylerex.json2.UploadMediaRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiPostTest {

    private HttpServer server;
    private String url;
    private final Map<String, String> replies = new HashMap<>();
    private String method, optcode, accesstoken;
    private byte[] body;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fcs";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        method = ex.getRequestMethod();
        optcode = ex.getRequestHeaders().getFirst("optcode");
        accesstoken = ex.getRequestHeaders().getFirst("accesstoken");
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) != -1; )
            in.write(buf, 0, n);
        body = in.toByteArray();
        byte[] out = replies.get(optcode).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String sent() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    public void appServerCallCarriesOptcodeTokenAndBody() {
        replies.put("signin", "{\"result\":1,\"token\":\"t-9\",\"qrC\":\"q-9\",\"userstatus\":1}");
        FcsApi api = new FcsApi();
        api.setUrl(url);
        api.setaToken("old-token");
        SignInRequest req = new SignInRequest();
        req.setUserid("ann@example.com");
        req.setPwd("secret");

        SignInResponse rsp = api.performSignIn(req);

        assertEquals("POST", method);
        assertEquals("signin", optcode);
        assertEquals("old-token", accesstoken);
        assertEquals(req.getJSON(), sent());
        assertEquals("t-9", rsp.getToken());
    }

    @Test
    public void pointHistoryAndBalanceAreSent() {
        replies.put("getpointhistory", "{\"result\":1,\"historylist\":[{\"phid\":1,\"point\":50,\"datecreated\":\"1700000000000\"}]}");
        replies.put("gettotalpointbalance", "{\"result\":1,\"total_points\":120}");
        FcsApi api = new FcsApi();
        api.setUrl(url);
        api.setaToken("tok");

        GetPointHistoryResponse history = api.performGetPointHistory(new GetPointHistoryRequest());
        assertEquals(50, history.getHistorylist().getJSONObject(0).getInt("point"));
        assertEquals(120, api.performGetTotalPointBalance(new GetTotalPointBalanceRequest()).getTotal_points());
        assertEquals("gettotalpointbalance", optcode);
        assertEquals("tok", accesstoken);
    }

    @Test
    public void chatServerCallCarriesOptcodeTokenAndBody() {
        replies.put("chatsend", "{\"result\":1,\"msgid\":41,\"datetime\":1700000000000}");
        FcsChatApi api = new FcsChatApi();
        api.setUrl(url);
        api.setaToken("tok");
        MessageSubmitRequest req = new MessageSubmitRequest();
        req.setCsid(12);
        req.setMessage("hello");

        MessageSubmitResponse rsp = api.performMessageSubmit(req);

        assertEquals("POST", method);
        assertEquals("chatsend", optcode);
        assertEquals("tok", accesstoken);
        assertEquals(req.getJSON(), sent());
        assertEquals(41, rsp.getMsgid());
    }

    @Test
    public void uploadsSendTheJsonThenEachFileAndItsTag() throws Exception {
        File png = File.createTempFile("pic", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        replies.put("uploadmedia", "{\"result\":1,\"media\":\"m-1\"}");
        replies.put("uploadprofilepicture", "{\"result\":1}");

        FcsChatApi chat = new FcsChatApi();
        chat.setUrl(url);
        UploadMediaRequest media = new UploadMediaRequest();
        media.setCsid(12);
        media.setMediaid(new String[]{png.getPath()});
        assertEquals("m-1", chat.performUploadMediaRequest(media).getMedia());
        assertArrayEquals(framed(media.getJSON()), body);

        FcsApi app = new FcsApi();
        app.setUrl(url);
        UploadProfilePictureRequest picture = new UploadProfilePictureRequest();
        picture.setMediaid(new String[]{png.getPath()});
        assertEquals(1, app.performUploadProfilePicture(picture).getResult());
        assertArrayEquals(framed(picture.getJSON()), body);
    }

    private static byte[] framed(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[][] parts = {json.getBytes(StandardCharsets.UTF_8), "\r\nJSONBREAK\r\n".getBytes(StandardCharsets.UTF_8),
                {1, 2, 3}, "\\png\r\nA\r\n".getBytes(StandardCharsets.UTF_8)};
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }

    @Test
    public void aFailedCallLeavesTheDefaultResponse() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        FcsApi api = new FcsApi();
        api.setUrl("http://127.0.0.1:" + port + "/fcs");
        SignInResponse signIn = api.performSignIn(new SignInRequest());
        assertEquals(0, signIn.getResult());
        assertNull(signIn.getToken());

        FcsChatApi chat = new FcsChatApi();
        chat.setUrl("http://127.0.0.1:" + port + "/fcs");
        assertEquals(0, chat.performMessageSubmit(new MessageSubmitRequest()).getResult());
    }
}
