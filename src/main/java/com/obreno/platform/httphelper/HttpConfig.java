/*
 * Base URLs for the account and payment services, each with an online and a test host. HttpHelper
 * appends URL_BRIDGING plus a channel name for login, and URL_RECHARGE for payment.
 */
package com.obreno.platform.httphelper;

public class HttpConfig {
	public static final String URL_BRIDGING="/bridging/";
	public static final String URL_RECHARGE="/recharge";
	
	//account
	public static final String URL_BASE_ACCOUNT_ONLINE="https://p1.sdk-host.example/service/sdk";
	public static final String URL_BASE_ACCOUNT_TEST="https://p1.test.sdk-host.example/service/sdk";
	
	//pay
	public static final String URL_BASE_PAY_ONLINE="https://p2.sdk-host.example/payment";
	public static final String URL_BASE_PAY_TEST="https://p2.test.sdk-host.example/payment";
}
