package com.obreno.platform.pojo;

import com.obreno.platform.constants.UserConstants;
import com.obreno.platform.tools.json.anotation.JsonAlias;

/**
 * The passport's login answer, parsed by JsonUtil from the keys of UserConstants.
 */
public class Token {

	/**
	 * JsonUtil fills each field from the UserConstants key named in its alias, not from the field
	 * name.
	 */
	@JsonAlias(name = {UserConstants.U9GC_USER_ID})
	private String userId;
	@JsonAlias(name = {UserConstants.U9GC_USER_TOKEN})
	private String token;
	/* Milliseconds since the epoch after which the token is no longer accepted. */
	@JsonAlias(name = {UserConstants.U9GC_USER_EXPIRY})
	private String expiry;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	@Override
	public String toString() {
		// The full token value is part of this text.
		return "Token [userId=" + userId + ", token=" + token + ", expiry=" + expiry + "]";
	}
}
