/*
 * Builds form-encoded POST descriptions for the web service and sends one kind of POST itself. The
 * three factory methods each return a Request that targets Constant.webservice_url; they tell the
 * server the operation through an "act" form field and tell the caller the kind through reqID.
 * These factories send nothing. requestPost alone does network work: it posts on a new thread and
 * hands the response HTML back to a WebView through the shared static Handler.
 */
package com.norlevik.platform.util;

import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Request{
	/**
	 * These strings are the "act" values the server reads to choose an operation.
	 */
	static final String ACT_UPLOAD_IMG = "upload_img";
	static final String ACT_PAY_PARAMS = "pay_info";
	static final String ACT_PAY = "pay";
	/**
	 * These codes go into reqID so that a caller can tell which factory built a request.
	 */
	public static final int REQUEST_IMG_STREAM = 1;
	public static final int REQUEST_PAY = 2;
	public static final int REQUEST_PAY_PARAMS = 3;
	public static final int REQUEST_test = 5555;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class.
	 * Runnables posted here run on that thread.
	 */
	static Handler handle = new Handler();
	/**
	 * Overwritten by each successful requestPost. It holds the last response body and is shared by
	 * all callers without synchronization.
	 */
	static String data=null;
	public int reqID=-1;
	public String url="";
	public List<NameValuePair> nameValuePairs ;
	public JSONObject jObject;

	public Request(int rid, String url, List<NameValuePair> nameValuePairs) {
		reqID = rid;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
	}

	public static Request requestImg(int user_id, String photo_stream) {
		// The StringBuffer only copies the base URL. No path or query is appended, so every
		// factory posts to the same endpoint.
		StringBuffer url = new StringBuffer(Constant.webservice_url);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();  
        nameValuePair.add(new BasicNameValuePair("act", ACT_UPLOAD_IMG));  
        nameValuePair.add(new BasicNameValuePair("user_id", Integer.toString(user_id)));  
        nameValuePair.add(new BasicNameValuePair("photo_stream", photo_stream));  

		Request req = new Request(REQUEST_IMG_STREAM, url.toString(),
				nameValuePair);
		return req;
	}

	public static Request requestStatus(String o_id){
		StringBuffer url = new StringBuffer(Constant.webservice_url);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();  
        nameValuePair.add(new BasicNameValuePair("act", ACT_PAY));  
        nameValuePair.add(new BasicNameValuePair("order_id", o_id));  
		Request req = new Request(REQUEST_PAY, url.toString(),
				nameValuePair);
		return req;
	}
	
	public static Request requestPayParams(String o_id){
		StringBuffer url = new StringBuffer(Constant.webservice_url);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();  
        nameValuePair.add(new BasicNameValuePair("act", ACT_PAY_PARAMS));  
        nameValuePair.add(new BasicNameValuePair("order_id", o_id));  

		Request req = new Request(REQUEST_PAY_PARAMS, url.toString(),
				nameValuePair);
		return req;
	}
	
	/**
	 * Returns at once. A null webView or url only fails later inside the worker thread, and there
	 * it is caught and printed.
	 */
	public static void requestPost(final WebView webView,final String url,final String cli_id){
		JSONObject json =new JSONObject();  
        try {
        // JSONObject.put throws JSONException, and that checked exception is why the outer try and
        // catch exist.
        json.put("cli_id", cli_id);  
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
        // The server receives one form field, "jsons", whose value is the JSON text.
        nameValuePairs.add(new BasicNameValuePair("jsons", json.toString()));  
	    new Thread(new Runnable()  
	    {  
	       public void run()  
	       {  
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost(url);
	            try {   
	            // Encodes the form as UTF-8, so a value such as "a b" is sent as "jsons=a+b".
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));  
	            HttpResponse response = httpclient.execute(httppost);
	            final String page = EntityUtils.toString(response.getEntity(),"UTF-8");
	            data = page;
	                   // Loading happens through the Handler because WebView methods must be
	                   // called on the UI thread, not on this worker thread.
	                   handle.post(new Runnable() { public void run() {
	                   // Passing url as the base URL lets relative links and scripts in the page
	                   // resolve against the endpoint.
	                   webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
	                   }});
	            } catch (Exception e) {  
	               // On any network or encoding failure nothing is loaded and data keeps its
	               // earlier value.
	               e.printStackTrace();  
	            } finally {    
	               // Runs on success and on failure, releasing the connections of this one-off
	               // client.
	               httpclient.getConnectionManager().shutdown();
	            }  
	       }}).start();  
	       
	    	}catch(Exception e){
	    e.printStackTrace();
		}  
	}
	
}
