/*
 * Sends a follow-up verification request for a product code plus a coating code and reports the
 * result to a Handler. run builds the GET URL from API.secondVerifyAPI, reads the whole body and
 * hands it to parseJSON, which yields the first SaleInfo value or fills an error buffer. Handler
 * codes are 1 with the sale text as obj, and 2 on a non-200 reply or a failed parse, carrying the
 * error text as obj in the parse case. An URL or I/O exception gives -1. Each message waits until
 * 1200 ms have passed since run started, and the connection is disconnected in finally on every
 * path.
 */
package com.vallavex.zhuisu.thread;

import android.os.Handler;
import android.os.Message;

import com.vallavex.zhuisu.util.HttpUtil;
import com.vallavex.zhuisu.util.ProductInfoItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 溯源线程，用于向服务器请求数据
 */
public class SecondVerifyThread extends Thread {

	private HttpURLConnection httpURLConnection;

	/**
	 * 记录开始时刻，用于控制过程时间不少于1200ms
	 */
	private long startTick;

	private String productInfo;
	private String verifyCode;

	private Handler handler;

	public SecondVerifyThread(Handler handler,
			String productInfo, String verifyCode) {
		this.handler = handler;
		this.productInfo = productInfo;
		this.verifyCode = verifyCode;
	}

	/**
	 * Reads key, text and value as strings and type as an int through HttpUtil's safe getters; a
	 * null object gives null instead of an item.
	 */
	private ProductInfoItem parseOneProductInfoItem(JSONObject obj) {
		if (obj == null) {
			return null;
		}
		ProductInfoItem item = new ProductInfoItem();
		item.key = HttpUtil.safeGetJsonString(obj, "key");
		item.text = HttpUtil.safeGetJsonString(obj, "text");
		item.value = HttpUtil.safeGetJsonString(obj, "value");
		item.type = HttpUtil.safeGetJsonInt(obj, "type");
		return item;
	}

	/**
	 * Returns an empty list for a null array; if a JSONException interrupts the loop, the items
	 * parsed before it are returned.
	 */
	private ArrayList<ProductInfoItem> parseProductInfoItems(JSONArray array) {
		ArrayList<ProductInfoItem> items = new ArrayList<ProductInfoItem>();
		if (array == null) {
			return items;
		}

		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = (JSONObject) array.get(i);
				ProductInfoItem item = parseOneProductInfoItem(jsonObj);
				if (item != null)
					items.add(item);
			}
		} catch (JSONException e) {
			return items;
		}
		return items;
	}

	/**
	 * Returns null whenever there is no sale text, and the error buffer then depends on the cause.
	 * A nonzero Result appends FailInfo if present. A missing Result or SaleInfo field appends a
	 * format-error note. An empty SaleInfo array leaves the buffer empty. For example
	 * {"Result":0,"SaleInfo":[{"value":"A"}]} yields "A".
	 */
	private String parseJSON(String jsonData, StringBuilder errorMessage) {
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			if (jsonObj.getInt("Result") != 0) {
				String errInfo = jsonObj.optString("FailInfo", null);
				if (errInfo != null) {
					errorMessage.append(errInfo);
				}
				return null;
			}
			JSONArray jsonArr = jsonObj.getJSONArray("SaleInfo");
			if (jsonArr != null && jsonArr.length() != 0) {
				JSONObject subObj = jsonArr.getJSONObject(0);
				return subObj.getString("value");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorMessage.append("服务器返回数据格式错误！");
			return null;
		}

		return null;
	}

	/**
	 * Always sends, with no suppression flag; it pads the elapsed time to 1200 ms from startTick,
	 * and an interrupt only cuts the wait short.
	 */
	private void sendMessageWithDelay(Message msg) {
		long processDelta = System.currentTimeMillis() - startTick;

		if (processDelta < 1200) {
			try {
				sleep(1200 - processDelta);
			} catch (InterruptedException e) {
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		super.run();
		try {
			startTick = System.currentTimeMillis();
			StringBuffer requestString = new StringBuffer();
			requestString.append(API.secondVerifyAPI);
			requestString.append(productInfo);
			requestString.append("&coatCode=");
			requestString.append(verifyCode);

			// productInfo and verifyCode are appended exactly as given, with no URL encoding.
			URL urlObj = new URL(requestString.toString());
			httpURLConnection = (HttpURLConnection) urlObj.openConnection();
			System.out.println("verify request = " + requestString.toString());

			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setReadTimeout(10000);

			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpURLConnection.setDoInput(true);
			/**
			 * 验证失败
			 */
			if (httpURLConnection.getResponseCode() != 200) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				sendMessageWithDelay(msg);
			} else {
				InputStream inputStream = httpURLConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String message;
				StringBuffer stringBuffer = new StringBuffer();
				// readLine strips line breaks, so the body is joined into a single line before it
				// is parsed.
				while ((message = reader.readLine()) != null) {
					stringBuffer.append(message);
				}

				// 服务器返回json串
				String result = stringBuffer.toString();
				System.out.println("verify sencond result = " + result);
				StringBuilder errorMessage = new StringBuilder();
				String saleInfo = parseJSON(result, errorMessage);
				if (saleInfo == null) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = errorMessage.toString();
					sendMessageWithDelay(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = saleInfo;

					sendMessageWithDelay(msg);
				}
				httpURLConnection.disconnect();
				inputStream.close();
				inputStream = null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = -1;
			sendMessageWithDelay(msg);
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = -1;
			sendMessageWithDelay(msg);
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}
}
