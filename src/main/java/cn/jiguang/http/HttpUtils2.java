/*
 * Sends HTTP requests described by HttpRequest and returns the outcome in an HttpResponse; errors
 * are reported through the response and never thrown. Both sendRequest variants take the same
 * path: openConnection picks a direct or proxied connection, an HTTPS connection gets a socket
 * factory from a newly initialized shared sslContext, applyRequestOptions copies headers and
 * timeouts, readBytes optionally reads the body, and fillResponse records the status and two
 * headers. Each failure sets a fixed code from 2998 to 3007 and a message from strings. The static
 * initializer fills strings, charset and proxyHost when the class loads.
 */
package cn.jiguang.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.jiguang.log.Logger;
import cn.jiguang.util.HeaderFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

public final class HttpUtils2 {

	/**
	 * Shared by every request and replaced by initSslContext on each HTTPS call; it stays null
	 * only if no context has ever been created.
	 */
	private static SSLContext sslContext = null;

	/**
	 * Passes a null context to openConnection, so this variant never uses the proxy, and it never
	 * sets a request method, so the connection keeps its default.
	 */
	public static HttpResponse sendRequest(HttpRequest request) {
		HttpResponse response = new HttpResponse(request.url);
		HttpURLConnection connection = null;

		try {
			connection = HttpUtils2.openConnection(null, request.url);

			if (connection instanceof HttpsURLConnection) {
				initSslContext();
				if (sslContext != null) {
					((HttpsURLConnection)connection).setSSLSocketFactory(sslContext.getSocketFactory());
				}
			}
			HttpUtils2.applyRequestOptions(request, connection);

			// For an HTTP error status, getInputStream throws IOException, so fillResponse is
			// skipped and the code becomes 2998 instead of the server status.
			if (request.readResponse) {
				byte[] arr = HttpUtils2.readBytes(connection.getInputStream());
				if (arr != null) {
					response.body = new String(arr, HttpUtils2.charset);
				}
			}

			// When the body is not read, getResponseCode here is what actually sends the request.
			HttpUtils2.fillResponse(connection, response);

		} catch (MalformedURLException e) {
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[11] + e.getMessage());
			response.code = 0xbbc;
			response.body = HttpUtils2.strings[7];
		} catch (IOException e) {
			// 0xbb6 (2998) is the general I/O code; the checks below replace it with 3001 for
			// timeouts, 3003 for unknown hosts and 3005 for handshake failures.
			response.code = 0xbb6;
			response.body = HttpUtils2.strings[3];
			if (e instanceof SocketTimeoutException) {
				response.code = 0xbb9;
				response.body = HttpUtils2.strings[5];
			} else if (e instanceof UnknownHostException) {
				response.code = 0xbbb;
				response.body = HttpUtils2.strings[4];
			} else if (e instanceof SSLHandshakeException) {
				response.code = 0xbbd;
				response.body = HttpUtils2.strings[10];
			}
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[8] + e.getMessage());
		} catch (Exception e) {
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[0] + e.getMessage());
			response.code = 0xbbe;
			response.body = HttpUtils2.strings[2] + e.getMessage();
		} catch (StackOverflowError e) {
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[9]);
			response.code = 0xbbf;
			response.body = HttpUtils2.strings[9];
		} finally {
			// Runs on success and failure alike, so each connection is released even when the
			// response carries an error code.
			if (connection != null) connection.disconnect();
		}
		return response;
	}

	/**
	 * Header entries are skipped when HeaderFilter.isEmpty rejects the key; a null request or
	 * connection leaves everything unchanged.
	 */
	private static void applyRequestOptions(HttpRequest request, HttpURLConnection connection) {
		if ((request == null) || (connection == null)) return;
		Map<String, String> headers = request.headers;

		if ((headers != null) && (headers.size() != 0) && (connection != null)) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (!HeaderFilter.isEmpty(entry.getKey())) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
		}

		// A negative timeout keeps the connection default, while zero is passed through and means
		// no timeout.
		if (request.connectTimeout >= 0) {
			connection.setConnectTimeout(request.connectTimeout);
		}

		if (request.readTimeout >= 0) {
			connection.setReadTimeout(request.readTimeout);
		}
	}

	private static void fillResponse(HttpURLConnection connection, HttpResponse response) throws IOException {
		if (connection == null) return;
		// The two header fields are stored under different names, index 14 as 15 and index 13 as
		// 16.
		response.code = connection.getResponseCode();
		response.setHeader(strings[15], connection.getHeaderField(strings[14]));
		response.setHeader(strings[16], connection.getHeaderField(strings[13]));
	}

	/**
	 * Each value is URL-encoded with charset, and an encoding failure is only printed, returning
	 * whatever was built so far.
	 */
	private static String encodeParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("");
		if ((params != null) && (params.size() > 0)) {
			Map.Entry<String, String> entry;
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			try {
				while (iterator.hasNext()) {
					entry = iterator.next();
					sb.append(entry.getKey());
					sb.append("");
					sb.append(URLEncoder.encode(entry.getValue(), HttpUtils2.charset));
					if (iterator.hasNext()) {
						sb.append("");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static HttpURLConnection openConnection(Context context, String url) throws IOException {
		URL realURL = new URL(url);
		HttpURLConnection connection = null;

		// Zero is PackageManager.PERMISSION_GRANTED; without a context or that permission the
		// proxy check is skipped entirely.
		if ((context != null) && context.getPackageManager().checkPermission(strings[18], context.getPackageName()) == 0) {
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(strings[20]);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if (activeNetwork != null) {
				int type = activeNetwork.getType();
				// Non-Wi-Fi networks whose extra info matches one of the listed names go through the HTTP proxy
				if (type != 1) {
					String extraInfo = activeNetwork.getExtraInfo();
					if ((extraInfo != null) && (extraInfo.equals(HttpUtils2.strings[19]) || (extraInfo.equals(HttpUtils2.strings[17])) || (extraInfo.equals(HttpUtils2.strings[21])))) {
						// The proxy always uses port 80 whatever the URL's scheme or port.
						InetSocketAddress socketAdress = new InetSocketAddress(HttpUtils2.proxyHost, 80);
						Proxy proxy = new Proxy(Proxy.Type.HTTP, socketAdress);
						connection = (HttpURLConnection)realURL.openConnection(proxy);
					}
				}
			}
		}

		// A direct connection is the fallback when there is no context, no permission, no active
		// network or no matching network.
		if (connection == null) {
			connection = (HttpURLConnection)realURL.openConnection();
		}
		return connection;
	}

	/**
	 * Builds a new context on each call with default key and trust managers; if getInstance or
	 * init throws, the field can keep an earlier context or a context that init never completed.
	 */
	private static void initSslContext() {
		try {
			HttpUtils2.sslContext = SSLContext.getInstance(HttpUtils2.strings[12]);
			HttpUtils2.sslContext.init(null, null, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}

	public static HttpResponse sendRequest(Context context, HttpRequest request) {
		HttpResponse response = new HttpResponse(request.url);
		HttpURLConnection connection = null;
		byte[] arr2 = null;

		try {
			connection = HttpUtils2.openConnection(context, request.url);
			if (connection instanceof HttpsURLConnection) {
				HttpUtils2.initSslContext();
				if (HttpUtils2.sslContext != null) {
					((HttpsURLConnection)connection).setSSLSocketFactory(HttpUtils2.sslContext.getSocketFactory());
				}
			}

			HttpUtils2.applyRequestOptions(request, connection);
			// Output and input are both enabled so that a body can be written before the response
			// is read.
			connection.setRequestMethod(HttpUtils2.strings[1]);
			connection.setDoOutput(true);
			connection.setDoInput(true);

			// A non-empty body takes precedence over the encoded params
			if ((request.body instanceof String) && !TextUtils.isEmpty((CharSequence)request.body)) {
				arr2 = ((String)request.body).getBytes();
			} else if (request.body instanceof byte[]) {
				arr2 = (byte[])request.body;
			} else {
				String encodeParams = HttpUtils2.encodeParams(request.params);
				if (!TextUtils.isEmpty(encodeParams)) {
					arr2 = encodeParams.getBytes();
				}
			}

			// When the string body is empty, there is no byte array and the params encode to
			// nothing, no body is written.
			if (arr2 != null) {
				connection.getOutputStream().write(arr2);
			}

			if (request.readResponse) {
				byte[] bytes = HttpUtils2.readBytes(connection.getInputStream());
				if (bytes != null) {
					response.body = new String(bytes, HttpUtils2.charset);
				}
			}

			HttpUtils2.fillResponse(connection, response);

		} catch (MalformedURLException url) {
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[11] + url.getMessage());
			// Same value as 0xbbc in the other variant, so both report a malformed URL the same
			// way.
			response.code = 3004;
			response.body = HttpUtils2.strings[7];
		} catch (IOException e) {
			response.code = 0xbb6;
			response.body = HttpUtils2.strings[3];
			if (e instanceof SocketTimeoutException) {
				response.code = 0xbb9;
				response.body = HttpUtils2.strings[5];
			} else if (e instanceof UnknownHostException) {
				response.code = 0xbbb;
				response.body = HttpUtils2.strings[4];
			} else if (e instanceof SSLHandshakeException) {
				response.code = 0xbbd;
				response.body = HttpUtils2.strings[10];
			}
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[8] + e.getMessage());
		} catch (Exception e) {
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[0] + e.getMessage());
			response.code = 0xbbe;
			response.body = HttpUtils2.strings[2] + e.getMessage();
		} catch (StackOverflowError s) {
			Logger.log(HttpUtils2.strings[6], HttpUtils2.strings[9]);
			response.code = 0xbbf;
			response.body = HttpUtils2.strings[9];
		} finally {
			if (connection != null) connection.disconnect();
		}

		return response;
	}

	/**
	 * Reads in 1024-byte chunks until end of stream, so 2500 bytes arrive as at least three reads;
	 * an empty stream gives an empty array, never null.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int readLen;
		while ((readLen = inputStream.read(buffer)) != -1) {
			byteStream.write(buffer, 0, readLen);
		}
		// The stream is closed here only after a complete read.
		inputStream.close();
		return byteStream.toByteArray();
	}

	private static final String strings[];
	public static final String charset;
	private static final SimpleDateFormat dateFormat;
	public static final String proxyHost;

	// Reverses the XOR string obfuscation; the first character is always processed
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int k = 0;
		do {
			char c = chars[k];
			int charAt = k % 5;
			// The key cycles every five characters by index, so index 7 uses the same key as index
			// 2.
			char c1 = (char)((charAt == 0)? 0x29: ((charAt == 1)? 0x41: ((charAt == 2)? 0x21: ((charAt == 3)? 0x2e: 0x5a))));
			int x = (c ^ c1);
			chars[k] = (char)x;
			k++;
		} while (k < chars.length);
		// Interning returns the canonical String instance for equal text.
		return new String(chars).intern();
	}

	static {
		proxyHost = decode("");
		charset = decode("");
		// The 23 slots cover every index that the methods use, 0 through 22.
		String tmps[] = new String[23];
		tmps[0] = decode("");
		tmps[1] = decode("");
		tmps[2] = decode("");
		tmps[3] = decode("");
		tmps[4] = decode("");
		tmps[5] = decode("");
		tmps[6] = decode("");
		tmps[7] = decode("");
		tmps[8] = decode("");
		tmps[9] = decode("");
		tmps[10] = decode("");
		tmps[11] = decode("");
		tmps[12] = decode("");
		tmps[13] = decode("");
		tmps[14] = decode("");
		tmps[15] = decode("");
		tmps[16] = decode("");
		tmps[17] = decode("");
		tmps[18] = decode("");
		tmps[19] = decode("");
		tmps[20] = decode("");
		tmps[21] = decode("");
		tmps[22] = decode("");
		strings = tmps;
		// This runs after strings is assigned because it reads index 22 as the format pattern.
		dateFormat = new SimpleDateFormat(HttpUtils2.strings[22], Locale.ENGLISH);
	}

}
