/*
 * Holds fixed server endpoints and client settings shared across the app, plus one mutable static
 * flag that any class can read or change at runtime.
 */
package com.norlevik.platform.util;

public class Constant {
	public static final String web_url="https://app.platform.example/android.php";
	public static final String login_url="https://app.platform.example/android.php#&/android.php/Index/login.html";
	public static final String webservice_url = "https://app.platform.example/android.php";
	public static final String server_url="https://msp.alipay.com/x.htm";
	/**
	 * Not final, so its value lives in static state for the process and resets to false whenever
	 * the class is loaded again.
	 */
	public static boolean isInitEnter = false;

	public static final String cli_id = "YOUR_CLI_ID";
	public static final String do_map = "no";
}
