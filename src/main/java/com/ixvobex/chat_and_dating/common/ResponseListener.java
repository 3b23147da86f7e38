package com.ixvobex.chat_and_dating.common;

import org.json.JSONObject;

public interface ResponseListener {
	void response(JSONObject object);
}
