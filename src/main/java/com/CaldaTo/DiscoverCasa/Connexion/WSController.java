/*
 * Wraps all HTTP traffic to the DL_URL web service and converts JSON text to and from Java maps.
 * Every call shares one lazily built, pooled HttpClient and a static Jackson ObjectMapper and
 * JsonFactory. A read usually goes through executeHttpGEt, which returns the body as one string,
 * and then through parserHashMap or parserListHashMap. A write goes through executePostRequest,
 * which turns a map into a JSON body and returns the raw response. Timeout and socket failures
 * come back as exceptions, while most other failures are printed and give a null result.
 */
package com.CaldaTo.DiscoverCasa.Connexion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class WSController {
	/**
	 * Relative paths are joined to this base by plain string concatenation, so it must end with a
	 * slash; the discover.url system property overrides it.
	 */
	public static final String DL_URL = System.getProperty("discover.url", "http://203.0.113.10/DiscoverCasablanca_RS/");

	/* android httpClient en poolig connexion */
	private static HttpClient httpClient;
	private static ObjectMapper objectMapper = new ObjectMapper();;

	private static JsonFactory jsonFactory = new JsonFactory();
	
	/**
	 * Replaces the static mapper and factory, so each new instance swaps the objects that all the
	 * static methods share.
	 */
	public WSController() {
		

		objectMapper = new ObjectMapper();
		jsonFactory= new JsonFactory(); 
		
	}

	/**
	 * Joins the lines with no separator, so a body with lines a and b comes back as ab. Bytes are
	 * decoded with the platform default charset, and the reader and stream are closed before
	 * returning.
	 */
	private static String castToString(InputStream is) throws IOException {

		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String read = br.readLine();
		StringBuilder sb = new StringBuilder();
		while (read != null) {
			sb.append(read);
			read = br.readLine();
		}
		br.close();
		is.close();
		System.out.println("j2son = " + sb.toString());
		return sb.toString();
	}

	/**
	 * Any parse or I/O error is swallowed and gives null, so callers must check the result.
	 */
	public static HashMap<String, Object> parserHashMap(String json) {
		
		HashMap<String, Object> datas;
		

		try {
			
			JsonParser jp = jsonFactory.createJsonParser(json);
			datas = objectMapper.readValue(jp, HashMap.class);
			
			return datas;

		} catch (JsonParseException e) {
		} catch (IOException e) {
		}

		return null;
	}

	/**
	 * Unlike parserHashMap, parse errors reach the caller here instead of becoming null.
	 */
	public static List<HashMap<String, Object>> parserListHashMap(String json)
			throws Exception {
		
		List<HashMap<String, Object>> lists;
		System.out.println((json==null)?"oui": "non");
		
	    JsonParser jp = jsonFactory.createJsonParser(json);
		lists = objectMapper.readValue(jp, ArrayList.class);
		
		return lists;

	}

	private static String getJsonFromHashMap(HashMap<String, Object> map)
			throws Exception {
		
		return objectMapper.writeValueAsString(map);
	}

	/*
	 * Un HttpClient en pooling connexion
	 */
	public static HttpClient getHttpClient() {

		if (httpClient == null) {

			/* creation d'un httpclient a partir de sa configuration */

			HttpParams params = new BasicHttpParams();

			// set le protocol version, charset and expect-continue...
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			HttpProtocolParams.setUseExpectContinue(params, true);

			// timeout for acquiring a connection from the manager
			ConnManagerParams.setTimeout(params, 1000L);

			// Timeout hanging on while establishing a connection
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// Maximum time of inactivity between two data packets timeout
			HttpConnectionParams.setSoTimeout(params, 15000);

			// create a connection manager instance,
			SchemeRegistry schReg = new SchemeRegistry(); // register
			// Only plain http on port 80 is registered with the pooled client.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			// The thread-safe manager lets several threads share this single client, each one
			// borrowing a pooled connection.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			httpClient = new DefaultHttpClient(conMgr, params);
			return httpClient;
		} else {
			return httpClient;
		}
	}

	
	public static String executeHttpGEt(String url)
			throws ConnectTimeoutException, SocketException,SocketTimeoutException {

		try {
			// Paths that don't start with http are made absolute, e.g. "places?q=a b" becomes
			// DL_URL + "places?q=a%20b"; spaces are the only characters escaped.
			url = (url.startsWith("http")) ? url : DL_URL + url;

			url=url.replaceAll(" ", "%20");
			System.out.println("URL WS : "+url);
			HttpClient client = getHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			String response_to_string = castToString(response.getEntity()
					.getContent());
			return response_to_string;

		} catch (ConnectTimeoutException e) {
			// Network failures are rethrown as new exceptions of the same type with no message.
			// This keeps them separate from the null that other errors produce.
			throw new ConnectTimeoutException();
		}catch (SocketTimeoutException e) {
			throw new SocketTimeoutException();
		}catch (SocketException e) {
			throw new SocketException();
		}
		
		catch (Exception e) {
			// Any other failure, including a null url or a non-socket I/O error, is printed, and
			// the method returns null.
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Unlike the GET helper, the path is always appended to DL_URL. The response is returned
	 * unread, and the caller must consume its entity so the pooled connection is released.
	 */
	public static HttpResponse executePostRequest(HashMap<String, Object> datas,
			String urlparams) throws ConnectTimeoutException,
			SocketException, SocketTimeoutException {
		HttpResponse response = null;
		HttpPost httpost = new HttpPost(DL_URL + urlparams);
		try {
			
			httpost.setHeader("Accept", "application/json");
			httpost.setHeader("Content-type", "application/json");

			// The explicit UTF-8 here applies to this body instead of the client's default content
			// charset.
			StringEntity json = new StringEntity(getJsonFromHashMap(datas),
					"UTF-8");
			
			httpost.setEntity(json);
			HttpClient client = getHttpClient();
			response = client.execute(httpost);

			return response;
		} catch (ConnectTimeoutException e) {
			// A connect timeout reaches callers as SocketTimeoutException.
			throw new SocketTimeoutException();
		}catch (SocketTimeoutException e) {
			throw new SocketTimeoutException();
		}catch (SocketException e) {
			throw new SocketException();
		} catch (Exception e) {
			// Other failures, such as a map Jackson cannot serialize, are printed, and null is
			// returned.
			e.printStackTrace();
		}
		return null;
	}

}
