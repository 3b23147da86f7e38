/*
 * Client for a chat and social-content server: each perform method creates an empty response
 * object, sends the request to the single configured url and lets the response fill itself from
 * the reply. Every request is a POST whose optcode header comes from the request's getOptCode and
 * whose accesstoken header carries the stored token, so setUrl and setaToken must be called before
 * any perform method. Every perform method except the media upload goes through the OkHttp sender,
 * while uploads use a hand-built HttpURLConnection body. Failures are printed and swallowed, and
 * the perform methods drop the numeric status, so callers see only what the response object holds.
 */
package com.cylerex.json2;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Cylerex Chat Api.
 */
public class FcsChatApi {
    /**
     * Endpoint for every call; operations are told apart by the optcode header, not by path. While
     * it is null, building the URL or the request throws, and the call ends with status 99.
     */
    private String url ;
    /**
     * Sent as is in the accesstoken header on every call, and empty by default.
     */
    private String aToken = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setaToken(String aToken) {
        this.aToken = aToken;
    }

    public String getToken() {
        return aToken;
    }

    /**
     * Pattern shared by the perform methods: a fresh response per call, filled in place by the
     * sender and then returned.
     */
    public CreateChatSessionResponse performCreateChatSession(CreateChatSessionRequest req) {
        CreateChatSessionResponse rsp = new CreateChatSessionResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public DeleteChatSessionResponse performDeleteChatSession(DeleteChatSessionRequest req) {
        DeleteChatSessionResponse rsp = new DeleteChatSessionResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    /**
     * Sends one delete per entry of csidlist, writing each id into the request's csid before its
     * call, so the request is left holding the last id. Each reply goes to the same response's
     * setJSON, so what it ends up holding depends on how that method treats repeated calls. An
     * empty list sends nothing and returns the unfilled response.
     */
    public DeleteChatSessionResponse performMultipleDeleteChatSession(DeleteChatSessionRequest req) {
        DeleteChatSessionResponse rsp = new DeleteChatSessionResponse();
        for (int i=0; i<req.getCsidlist().length;i++){
            req.setCsid(req.getCsidlist()[i]);
            sendCylerexSosialContentOkHttpClient(req, rsp);
        }

        return rsp;
    }

    public UserAlbumListResponse performUserAlbumListResponse(UserAlbumListRequest req) {
        UserAlbumListResponse rsp = new UserAlbumListResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public AdvertResponse performAdvertListResponse(AdvertRequest req) {
        AdvertResponse rsp = new AdvertResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public AddUserChatResponse performAddUserChat(AddUserChatRequest req) {
        AddUserChatResponse rsp = new AddUserChatResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public LeaveChatSessionResponse performLeaveChatSession(LeaveChatSessionRequest req) {
        LeaveChatSessionResponse rsp = new LeaveChatSessionResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public MessageSubmitResponse performMessageSubmit(MessageSubmitRequest req) {
        MessageSubmitResponse rsp = new MessageSubmitResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public GetMessageResponse performGetMessage(GetMessageRequest req) {
        GetMessageResponse rsp = new GetMessageResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public UpdateMessageStatusResponse performUpdateMessageStatus(UpdateMessageStatusRequest req) {
        UpdateMessageStatusResponse rsp = new UpdateMessageStatusResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public UpdateLastMessageStatusResponse performUpdateLastMessageStatus(UpdateLastMessageStatusRequest req) {
        UpdateLastMessageStatusResponse rsp = new UpdateLastMessageStatusResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public UpdateUserStatusResponse performUpdateUserStatus(UpdateUserStatusRequest req) {
        UpdateUserStatusResponse rsp = new UpdateUserStatusResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    /**
     * The only perform method routed to sendMediaContent, which casts its request to
     * UploadMediaRequest.
     */
    public UploadMediaResponse performUploadMediaRequest(UploadMediaRequest req) {
        UploadMediaResponse rsp = new UploadMediaResponse();
        sendMediaContent(req, rsp);
        return rsp;
    }

    public KickUserResponse performKickUser(KickUserRequest req) {
        KickUserResponse rsp = new KickUserResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public GetChatSessionListResponse performGetChatSessionList(GetChatSessionListRequest req) {
        GetChatSessionListResponse rsp = new GetChatSessionListResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public SelectUnreadMessageCountResponse performSelectUnreadMessageCount(SelectUnreadMessageCountRequest req) {
        SelectUnreadMessageCountResponse rsp = new SelectUnreadMessageCountResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public GetAllUnreadMessagesResponse performGetAllUnreadMessages(GetAllUnreadMessagesRequest req) {
        GetAllUnreadMessagesResponse rsp = new GetAllUnreadMessagesResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public SelectKeywordResponse performSelectKeyword(SelectKeywordRequest req) {
        SelectKeywordResponse rsp = new SelectKeywordResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public InsertCommentResponse performInsertComment(InsertCommentRequest req) {
        InsertCommentResponse rsp = new InsertCommentResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }
    public GetCommentResponse performGetComment(GetCommentRequest req) {
        GetCommentResponse rsp = new GetCommentResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public LikeOrHugResponse performLikeOrHug(LikeOrHugRequest req) {
        LikeOrHugResponse rsp = new LikeOrHugResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }
    public UnlikeOrUnhugResponse performUnlikeOrUnhug(UnlikeOrUnhugRequest req) {
        UnlikeOrUnhugResponse rsp = new UnlikeOrUnhugResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    public GetUnreadMessageResponse performGetUnreadMessage(GetUnreadMessageRequest req) {
        GetUnreadMessageResponse rsp = new GetUnreadMessageResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }
    public GetChatSessionDetailResponse performGetChatSessionDetail(GetChatSessionDetailRequest req) {
        GetChatSessionDetailResponse rsp = new GetChatSessionDetailResponse();
        sendCylerexSosialContentOkHttpClient(req, rsp);
        return rsp;
    }

    /**
     * @param req Request Payload
     * @param rsp Response Payload
     * @return 0 - Success, 99 - Failed
     */
    private int sendCylerexSosialContent(FcsCommand req, FcsCommand rsp) {
        // Stays 99 unless the try completes, which returns 0 directly. Any exception, including a
        // malformed url, leads here.
        int iSts = 99;

        try {
            URL serverUrl = null;
            HttpURLConnection con = null;
            serverUrl = new URL(url);
            con = (HttpURLConnection) serverUrl.openConnection();

            //add request header
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestProperty("optcode", req.getOptCode());
            con.setRequestProperty("accesstoken", aToken);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(req.getJSON().getBytes(Charset.forName("UTF-8")));

            wr.flush();
            wr.close();

            // Sends the request if it has not gone yet and waits for the status. For a status of
            // 400 or above, getInputStream below throws, so an error reply never reaches rsp and
            // the method returns 99.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            String responseText = "";

            // readLine strips line breaks, so a multi-line reply is joined with no separator. JSON
            // stays parseable because breaks between its tokens are only whitespace.
            while ((inputLine = in.readLine()) != null) {
                responseText += inputLine;
            }
            in.close();

            // setJSON's result is ignored: 0 is returned even if the reply did not parse.
            rsp.setJSON(responseText);

            return 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return iSts;
    }


    /**
     * @param req Request Payload
     * @param rsp Response Payload
     * @return 0 - Success, 99 - Failed
     */
    private int sendCylerexSosialContentOkHttpClient(FcsCommand req, FcsCommand rsp) {
        int iSts = 99;
        try {
            // A new client is built on every call, with 60-second connect, write and read timeouts
            // and the Stetho network interceptor, so nothing is shared between calls.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            // The body is the request's JSON text, encoded as UTF-8 per the charset in the media
            // type.
            okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, req.getJSON());
            okhttp3.Request request = new Request.Builder()
                    .url(url)
                    .addHeader("optcode", req.getOptCode())
                    .addHeader("accesstoken", aToken)
                    .post(body)
                    .build();

            // Blocks the calling thread until the reply headers arrive or a timeout fires. An HTTP
            // error status does not throw here.
            okhttp3.Response response = client.newCall(request).execute();

            //print result
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Response Code : " + response.code());
            System.out.println("halo");

            // string() reads the whole body and closes it. The text goes to rsp whatever the
            // status code, so an error reply still reaches setJSON.
            rsp.setJSON(response.body().string());
            // Set once the body has reached rsp, regardless of the HTTP status or of setJSON's
            // result.
            iSts = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iSts;
    }


    /**
     * @param req Request Payload
     * @param rsp Response Payload
     * @return 0 - Success, 99 - Failed
     */
    private int sendMediaContent(FcsCommand req, FcsCommand rsp) {
        // Builds a raw POST body by hand: the request JSON, then JSONBREAK framed by CRLF pairs,
        // then for each listed file its bytes followed by a type tag. For a single photo.png the
        // body is the JSON, CRLF, JSONBREAK, CRLF, the file bytes, a backslash, png, CRLF, A,
        // CRLF.
        int iSts = 99;

        // This cast sits outside the try. performUploadMediaRequest, its caller here, always
        // passes an UploadMediaRequest.
        UploadMediaRequest upMediaRequest = (UploadMediaRequest) req;
        ArrayList<File> flToSend = new ArrayList<File>();

        try {
            URL serverUrl = null;
            HttpURLConnection con = null;
            serverUrl = new URL(url);
            con = (HttpURLConnection) serverUrl.openConnection();


            //add request header
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestProperty("optcode", req.getOptCode());
            con.setRequestProperty("accesstoken", aToken);

            byte[] toss = "\r\nJSONBREAK\r\n".getBytes();
            int iRead;

            // Step 1 sending JSON Data
            ByteArrayInputStream tossIs = new ByteArrayInputStream(toss);
            // The JSON bytes use the platform default charset, unlike the UTF-8 chosen by the
            // other two senders.
            toss = req.getJSON().getBytes();
            tossIs = new ByteArrayInputStream(toss);
            // Each copy loop ends after two reads. The stream is backed by the same array it reads
            // into, so the first read copies the whole array onto itself and returns its length,
            // and the second returns -1.
            while (true) {
                iRead =   tossIs.read(toss);
                if (iRead==-1){
                    break;
                }
                con.getOutputStream().write(toss,0,iRead);
            }

            // sending separator
            toss = "\r\nJSONBREAK\r\n".getBytes();
            tossIs =  new ByteArrayInputStream(toss);
            while(true){
                iRead = tossIs.read(toss);
                if (iRead==-1){
                    break;
                }

                con.getOutputStream().write(toss,0,iRead);
            }
            tossIs.close();
            tossIs.close();


             // sending multimedia content
                if (upMediaRequest.getMediaid() != null) {
                    if (upMediaRequest.getMediaid() != null && upMediaRequest.getMediaid().length > 0) {
                        for (int i = 0; i < upMediaRequest.getMediaid().length; i++) {
                            flToSend.add(new File(upMediaRequest.getMediaid()[i]));
                        }
                    }


                    for (File fl : flToSend) {
                        String sTag = null;

                        // The extension is the text after the last dot, compared
                        // case-insensitively, so photo.v2.png yields png. A name without a dot is
                        // compared whole.
                        if (fl.getName().substring(fl.getName().lastIndexOf(".")+1).equalsIgnoreCase("png")) {
                            sTag = "\\png\r\nA\r\n";
                        } else if (fl.getName().substring(fl.getName().lastIndexOf(".")+1).equalsIgnoreCase("jpg")) {
                            sTag = "\\jpg\r\nB\r\n";
                        } else if (fl.getName().substring(fl.getName().lastIndexOf(".")+1).equalsIgnoreCase("mp4")) {
                            sTag = "\\mp4\r\nC\r\n";
                        }

                        // A missing or unreadable file throws here, abandoning the body partway
                        // and returning 99.
                        FileInputStream inputStream = new FileInputStream(fl);
                        int bytesRead;
                        byte[] buffer;
                        int maxBufferSize = 4096;

                        buffer = new byte[maxBufferSize];
                        try {
                            // Copies the file in 4096-byte chunks: a 10000-byte file takes reads
                            // of 4096, 4096 and 1808, then -1.
                            while (true) {
                                bytesRead = inputStream.read(buffer);
                                if (bytesRead==-1){
                                    break;
                                }
                                con.getOutputStream().write(buffer,0,bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }

                        // Sending Separator
                        toss = sTag.getBytes();
                        // The tag is written after the file's bytes. A file matching none of png,
                        // jpg or mp4 has no tag: sTag is null and the call returns 99 from the
                        // catch.
                        tossIs = new ByteArrayInputStream(toss);
                        while(true){
                            iRead = tossIs.read(toss);
                            if (iRead==-1){
                                break;
                            }
                            con.getOutputStream().write(toss,0,iRead);
                        }

                        tossIs.close();

                    }
                }


            // All body bytes are written by now; this completes the request and reads the status.
            // As in the JSON sender, a status of 400 or above makes getInputStream throw, and the
            // method returns 99.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            String responseText = "";

            while ((inputLine = in.readLine()) != null) {
                responseText += inputLine;
            }
            in.close();

            // setJSON's result is not checked, so 0 means a reply was read, not that it parsed.
            rsp.setJSON(responseText);
            return 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return iSts;
    }

}
