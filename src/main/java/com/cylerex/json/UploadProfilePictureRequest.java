package com.cylerex.json;

/**
 * The picture (a local file path) is sent as a file after the JSON, not in it.
 */
public class UploadProfilePictureRequest implements FcsCommand {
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
		return "Cmd:UploadProfilePictureRequest";
	}

	@Override
	public String getOptCode() {
		return UPLOAD_Profile_Picture_OPT_CODE;
	}

}
