/*
 * Wraps each server call in a perform method that creates the matching default response, passes
 * the request through send, and returns that response. send serializes the request with getJSON
 * and can append media files. It posts the result to url with the request's opt code and the
 * stored access token as headers, then feeds the reply body to the response's setJSON. url and
 * aToken are shared by all calls, so setUrl must come before any perform method. The instance
 * holds no other state and builds a new HTTP client for every call.
 */
package com.cylerex.json;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.Okio;
import okio.Source;

/**
 * Cylerex app-server Api, the twin of json2.FcsChatApi: every call is a POST to url with the
 * optcode and accesstoken headers. On any failure the caller gets the default-constructed
 * response.
 */
public class FcsApi {
	/**
	 * Endpoint for every call. It is null until setUrl, and while it is null, building the request
	 * throws, so each perform method returns its default response.
	 */
	private String url;
	/**
	 * Sent as the accesstoken header on every request, including sign-in, until setaToken replaces
	 * it.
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
	 * Like every perform method, this returns the response even when send failed, because
	 * setJSON's result is dropped; callers cannot tell a network error from a reply whose fields
	 * equal the defaults.
	 */
	public SignInResponse performSignIn(SignInRequest req) {
		SignInResponse rsp = new SignInResponse();
		send(req, rsp);
		return rsp;
	}

	public RegUserResponse performRegUser(RegUserRequest req) {
		RegUserResponse rsp = new RegUserResponse();
		send(req, rsp);
		return rsp;
	}

	public GCMUpdateResponse performGCMUpdate(GCMUpdateRequest req) {
		GCMUpdateResponse rsp = new GCMUpdateResponse();
		send(req, rsp);
		return rsp;
	}

	public UpdUserProfileResponse performUpdUserProfile(UpdUserProfileRequest req) {
		UpdUserProfileResponse rsp = new UpdUserProfileResponse();
		send(req, rsp);
		return rsp;
	}

	public FastQuestionResponse performFastQuestion(FastQuestionRequest req) {
		FastQuestionResponse rsp = new FastQuestionResponse();
		send(req, rsp);
		return rsp;
	}

	public FindNewUsersResponse performFindNewUser(FindNewUsersRequest req) {
		FindNewUsersResponse rsp = new FindNewUsersResponse();
		send(req, rsp);
		return rsp;
	}

	public FindFriendsResponse performFindFriends(FindFriendsRequest req) {
		FindFriendsResponse rsp = new FindFriendsResponse();
		send(req, rsp);
		return rsp;
	}

	public GetFriendInterestResponse performGetFriendInterest(GetFriendInterestRequest req) {
		GetFriendInterestResponse rsp = new GetFriendInterestResponse();
		send(req, rsp);
		return rsp;
	}

	public GetFriendUserProfileResponse performGetFriendUserProfie(GetFriendUserProfileRequest req) {
		GetFriendUserProfileResponse rsp = new GetFriendUserProfileResponse();
		send(req, rsp);
		return rsp;
	}

	public GetUserProfileByQRCodeResponse performGetUserProfileByQRCode(GetUserProfileByQRCodeRequest req) {
		GetUserProfileByQRCodeResponse rsp = new GetUserProfileByQRCodeResponse();
		send(req, rsp);
		return rsp;
	}

	public FeedbackResponse performFeedback(FeedbackRequest req) {
		FeedbackResponse rsp = new FeedbackResponse();
		send(req, rsp);
		return rsp;
	}

	public UploadProfilePictureResponse performUploadProfilePicture(UploadProfilePictureRequest req) {
		UploadProfilePictureResponse rsp = new UploadProfilePictureResponse();
		// getMediaid supplies the file paths, so this call builds send's mixed body: the JSON, the
		// separator, then each file followed by its tag.
		send(req, req.getMediaid(), rsp);
		return rsp;
	}

	public UploadProfileBackgroundResponse performUploadProileBackground(UploadProfileBackgroundRequest req) {
		UploadProfileBackgroundResponse rsp = new UploadProfileBackgroundResponse();
		send(req, req.getMediaid(), rsp);
		return rsp;
	}

	public GetUserProfileResponse performGetUserProfile(GetUserProfileRequest req) {
		GetUserProfileResponse rsp = new GetUserProfileResponse();
		send(req, rsp);
		return rsp;
	}

	public GetBlockUserListResponse performGetBlockUserList(GetBlockUserListRequest req) {
		GetBlockUserListResponse rsp = new GetBlockUserListResponse();
		send(req, rsp);
		return rsp;
	}

	public UnblockUserResponse performUnblockUser(UnblockUserRequest req) {
		UnblockUserResponse rsp = new UnblockUserResponse();
		send(req, rsp);
		return rsp;
	}

	/**
	 * Sends one request per entry of getFriendidlist; the last reply wins.
	 */
	public UnblockUserResponse performMultipleUnblockUser(UnblockUserRequest req) {
		UnblockUserResponse rsp = new UnblockUserResponse();
		for (String id : req.getFriendidlist()) {
			// Overwrites the caller's friendid on each pass, so after the loop req holds the last
			// id from the list.
			req.setFriendid(id);
			// Reuses one response across all sends. A failed send leaves the previous reply's
			// values, and an empty list returns the untouched default.
			send(req, rsp);
		}
		return rsp;
	}

	public GetShoutListResponse performGetShoutList(GetShoutListRequest req) {
		GetShoutListResponse rsp = new GetShoutListResponse();
		send(req, rsp);
		return rsp;
	}

	public GetShoutDetailsResponse performGetShoutDetails(GetShoutDetailsRequest req) {
		GetShoutDetailsResponse rsp = new GetShoutDetailsResponse();
		send(req, rsp);
		return rsp;
	}

	public DeleteShoutResponse performDeleteShout(DeleteShoutRequest req) {
		DeleteShoutResponse rsp = new DeleteShoutResponse();
		send(req, rsp);
		return rsp;
	}

	public EditShoutResponse performEditShout(EditShoutRequest req) {
		EditShoutResponse rsp = new EditShoutResponse();
		// With a null photoid, send falls back to the plain JSON body.
		send(req, req.getPhotoid(), rsp);
		return rsp;
	}

	public AddShoutResponse performAddShout(AddShoutRequest req) {
		AddShoutResponse rsp = new AddShoutResponse();
		send(req, req.getPhotoid(), rsp);
		return rsp;
	}

	public getImageResponse performImageUpdate(getImageRequest req) {
		getImageResponse rsp = new getImageResponse();
		send(req, rsp);
		return rsp;
	}

	public FriendDetailsResponse performFriendDetails(FriendDetailsRequest req) {
		FriendDetailsResponse rsp = new FriendDetailsResponse();
		send(req, rsp);
		return rsp;
	}

	public GetNearbyListResponse performGetNearByList(GetNearbyListRequest req) {
		GetNearbyListResponse rsp = new GetNearbyListResponse();
		send(req, rsp);
		return rsp;
	}

	public AddNearbyResponse performAddNearby(AddNearbyRequest req) {
		AddNearbyResponse rsp = new AddNearbyResponse();
		send(req, rsp);
		return rsp;
	}

	public GetAllInterestDetailResponse performGetAllInterestDetail(GetAllInterestDetailRequest req) {
		GetAllInterestDetailResponse rsp = new GetAllInterestDetailResponse();
		send(req, rsp);
		return rsp;
	}

	public BlockUserResponse performBlockUser(BlockUserRequest req) {
		BlockUserResponse rsp = new BlockUserResponse();
		send(req, rsp);
		return rsp;
	}

	public SignOffResponse performSignOff(SignOffRequest req) {
		SignOffResponse rsp = new SignOffResponse();
		send(req, rsp);
		return rsp;
	}

	public ResetUserPasswordResponse performResetUserPassword(ResetUserPasswordRequest req) {
		ResetUserPasswordResponse rsp = new ResetUserPasswordResponse();
		send(req, rsp);
		return rsp;
	}

	public GetPointRedemptionResponse performGetPointRedemption(GetPointRedemptionRequest req) {
		GetPointRedemptionResponse rsp = new GetPointRedemptionResponse();
		send(req, rsp);
		return rsp;
	}

	public GetVerifiedPointRedemptionResponse performGetVerifiedPointRedemption(GetVerifiedPointRedemptionRequest req) {
		GetVerifiedPointRedemptionResponse rsp = new GetVerifiedPointRedemptionResponse();
		send(req, rsp);
		return rsp;
	}

	public GetPointHistoryResponse performGetPointHistory(GetPointHistoryRequest req) {
		GetPointHistoryResponse rsp = new GetPointHistoryResponse();
		send(req, rsp);
		return rsp;
	}

	public GetTotalPointBalanceResponse performGetTotalPointBalance(GetTotalPointBalanceRequest req) {
		GetTotalPointBalanceResponse rsp = new GetTotalPointBalanceResponse();
		send(req, rsp);
		return rsp;
	}

	public ChangeMsisdnResponse performChangeMsisdn(ChangeMsisdnRequest req) {
		ChangeMsisdnResponse rsp = new ChangeMsisdnResponse();
		send(req, rsp);
		return rsp;
	}

	public SetPaymentDoneResponse performSetPaymentDone(SetPaymentDoneRequest req) {
		SetPaymentDoneResponse rsp = new SetPaymentDoneResponse();
		send(req, rsp);
		return rsp;
	}

	public GetPaymentIdResponse performGetPaymentId(GetPaymentIdRequest req) {
		GetPaymentIdResponse rsp = new GetPaymentIdResponse();
		send(req, rsp);
		return rsp;
	}

	public GetBuyPointsListResponse performGetBuyPointsList(GetBuyPointsListRequest req) {
		GetBuyPointsListResponse rsp = new GetBuyPointsListResponse();
		send(req, rsp);
		return rsp;
	}

	public GetAllGiftDetailsResponse performGetAllGiftDetails(GetAllGiftDetailsRequest req) {
		GetAllGiftDetailsResponse rsp = new GetAllGiftDetailsResponse();
		send(req, rsp);
		return rsp;
	}

	public GetCheckPointBalanceDeductResponse performGetCheckPointDeductBalance(GetCheckPointBalanceDeductRequest req) {
		GetCheckPointBalanceDeductResponse rsp = new GetCheckPointBalanceDeductResponse();
		send(req, rsp);
		return rsp;
	}

	public LastSyncUpdateResponse performLastSyncUpdate(LastSyncUpdateRequest req, int syncFlag) {
		LastSyncUpdateResponse rsp = new LastSyncUpdateResponse();
		// Writes syncFlag into the caller's request before sending, so the flag stays set on req
		// afterwards.
		req.setSyncflag(syncFlag);
		send(req, rsp);
		return rsp;
	}

	public AdsSwitchingResponse performAdsSwitching(AdsSwitchingRequest req) {
		AdsSwitchingResponse rsp = new AdsSwitchingResponse();
		send(req, rsp);
		return rsp;
	}

	public IntroResponse performIntroList(IntroRequest req) {
		IntroResponse rsp = new IntroResponse();
		send(req, rsp);
		return rsp;
	}

	public TopicResponse performTopicList(TopicRequest req) {
		TopicResponse rsp = new TopicResponse();
		send(req, rsp);
		return rsp;
	}

	public DeleteResponse performDelete(DeleteRequest req) {
		DeleteResponse rsp = new DeleteResponse();
		send(req, rsp);
		return rsp;
	}

	public InstallAppResponse performInstallApp(InstallAppRequest req) {
		InstallAppResponse rsp = new InstallAppResponse();
		send(req, rsp);
		return rsp;
	}

	public ReportAbuseResponse performReportAbuse(ReportAbuseRequest req) {
		ReportAbuseResponse rsp = new ReportAbuseResponse();
		send(req, rsp);
		return rsp;
	}

	private void send(FcsCommand req, FcsCommand rsp) {
		// A null file list selects the plain JSON body in the three-argument send.
		send(req, null, rsp);
	}

	/**
	 * Sends the JSON body, or with files the body of FcsChatApi.sendMediaContent: the JSON,
	 * "\r\nJSONBREAK\r\n", then each file's bytes followed by its type tag. The reply is parsed
	 * whatever the HTTP code; any exception leaves rsp as it was.
	 */
	private void send(FcsCommand req, String[] files, FcsCommand rsp) {
		try {
			RequestBody body;
			if (files == null) {
				// JSON-only requests carry an explicit UTF-8 JSON content type.
				body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req.getJSON());
			} else {
				// Builds the whole body in memory before sending, so every file is read in full
				// before the connection opens.
				Buffer buf = new Buffer().writeUtf8(req.getJSON()).writeUtf8("\r\nJSONBREAK\r\n");
				for (String file : files) {
					Source src = Okio.source(new File(file));
					buf.writeAll(src);
					src.close();
					// The tag follows each file's bytes. For "a.jpg" then "b.png" the body is:
					// JSON, separator, a.jpg bytes, jpg tag, b.png bytes, png tag.
					buf.writeUtf8(mediaTag(file));
				}
				// With a null media type, OkHttp sends the mixed body without a Content-Type
				// header.
				body = RequestBody.create(null, buf.readByteString());
			}
			// A fresh client per call, with 60-second connect, write and read timeouts; the Stetho
			// network interceptor lets the traffic be inspected through Stetho.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(60, TimeUnit.SECONDS)
					.writeTimeout(60, TimeUnit.SECONDS)
					.readTimeout(60, TimeUnit.SECONDS)
					.addNetworkInterceptor(new StethoInterceptor())
					.build();
			Request request = new Request.Builder()
					.url(url)
					.addHeader("optcode", req.getOptCode())
					.addHeader("accesstoken", aToken)
					.post(body)
					.build();
			// execute blocks the calling thread until the reply arrives or a timeout fires, so
			// callers must run perform methods on a thread that may block.
			Response response = client.newCall(request).execute();
			// The body is parsed whatever the HTTP status. An error page that is not JSON makes
			// setJSON return true, and that result is ignored here.
			rsp.setJSON(response.body().string());
		} catch (Exception e) {
			// Any exception, such as an unknown media extension or an unreadable file, only prints
			// a stack trace; rsp keeps whatever it held.
			e.printStackTrace();
		}
	}

	private static String mediaTag(String file) {
		// Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path
		// becomes the extension: "clip" stays "clip" and throws below. "a/b.PNG" gives "PNG",
		// which matches png because the checks ignore case.
		String ext = file.substring(file.lastIndexOf('.') + 1);
		if (ext.equalsIgnoreCase("png")) {
			return "\\png\r\nA\r\n";
		}
		if (ext.equalsIgnoreCase("jpg")) {
			return "\\jpg\r\nB\r\n";
		}
		if (ext.equalsIgnoreCase("mp4")) {
			return "\\mp4\r\nC\r\n";
		}
		// Thrown before any request is built, so nothing is sent and the caller gets the default
		// response.
		throw new IllegalArgumentException("no media type for " + file);
	}

}
