package com.cylerex.json;

/**
 * The picture (a local file path) is sent as a file after the JSON, not in it.
 */
public class UploadProfileBackgroundRequest implements FcsCommand {
	private String[] mediaid;

	public String[] getMediaid() {
		return mediaid;
	}

	public void setMediaid(String[] mediaid) {
		this.mediaid = mediaid;
	}

	@Override
	public String getJSON() {
		return "{}";
	}

	@Override
	public boolean setJSON(String json) {
		return false;
	}

	@Override
	public String getString() {
		return "Cmd:UploadProfileBackgroundRequest";
	}

	@Override
	public String getOptCode() {
		return UPLOAD_BACKGROUND_IMAGE_OPT_CODE;
	}

}
