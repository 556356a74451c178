/*
 * Runs one product lookup on a background thread and reports the outcome to a Handler. The message
 * codes are 0 when the lookup succeeded and a local record was saved, 2 for a non-200 reply or a
 * nonzero result, and 1 for a URL, I/O or HTTP exception. run sends a GET for Constants.SURL plus
 * the product string and parses the body into CodeInfo. On result 0 it inserts a Record through
 * ProduceRecordDaoService. Every reply goes through sendMessageWithDelay, which holds it until at
 * least 1200 ms after run began and drops it when iscontain is false.
 */
package com.vallavex.zhuisu.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.util.HttpClientExample;
import com.vallavex.zhuisu.util.JsonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * NFC鉴定线程
 */
public class NFCVerifyThread extends Thread {
	private Handler handler;
	/**
	 * 二维码或条形码
	 */
	private String productInfoString;
	/**
	 * true表示调用条形码识别结果，false表示调用二维码获取的结果
	 */
	private boolean isBarcode = false;

	private HttpURLConnection httpURLConnection;

	/**
	 * 记录开始时刻，用于控制过程时间不少于1200ms
	 */
	private long startTick;

	private boolean isNFCCode;
	
	private Context context;

	/**
	 * While true, results reach the handler; once set to false, sendMessageWithDelay discards
	 * whatever message run produces.
	 */
	private boolean iscontain = true;

	public NFCVerifyThread(Handler handler, String productInfoString,
			boolean isNFCCode, Context context, boolean isBarcode) {
		this.handler = handler;
		this.productInfoString = productInfoString;
		this.isNFCCode = isNFCCode;
		this.context = context;
		this.isBarcode = isBarcode;
	}

	public boolean isIscontain() {
		return iscontain;
	}

	public void setIscontain(boolean iscontain) {
		this.iscontain = iscontain;
	}

	/**
	 * Sleeps for whatever remains of 1200 ms since startTick before sending. A reply ready after
	 * 300 ms waits 900 ms more, and one ready after 1500 ms goes at once. An interrupt ends the
	 * wait early and the message is still sent.
	 */
	private void sendMessageWithDelay(Message msg) {
		if (iscontain) {
			long processDelta = System.currentTimeMillis() - startTick;

			if (processDelta < 1200) {
				try {
					sleep(1200 - processDelta);
				} catch (InterruptedException e) {
				}
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		super.run();
		try {
			// Must be set before any send, because the minimum-duration delay is measured from
			// this moment.
			startTick = System.currentTimeMillis();

			String getUrl = Constants.SURL + productInfoString;
			HttpResponse response;

			HttpClientExample hc = new HttpClientExample();
			response = hc.getGetMethod(getUrl,30000);
			/**
			 * 接收响应数据
			 */
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				ProduceRecordDaoService produceRecordDao = new ProduceRecordDaoService(context);
				/**
				 * 业务数据
				 */
				CodeInfo codeInfo = JsonUtils.fromJson(strResult, CodeInfo.class);
				if (codeInfo.getResult() == 0) {
					/**
					 * 验证成功，则保存溯源成功记录
					 */
						SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Record produceRecord = new Record();
						produceRecord.productname = codeInfo.getProductName();
						produceRecord.productid = productInfoString;
						produceRecord.baseinfo = codeInfo.getProductImage();
						produceRecord.date = simpleDate.format(new Date(
								System.currentTimeMillis()));
						produceRecord.updatetime = System.currentTimeMillis();
						produceRecordDao.insert(produceRecord);
						sendMessageWithDelay(handler.obtainMessage(0));
				} else {
					sendMessageWithDelay(handler.obtainMessage(2));
				}
			} else {
				sendMessageWithDelay(handler.obtainMessage(2));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendMessageWithDelay(handler.obtainMessage(1));
		} catch (IOException e) {
			e.printStackTrace();
			sendMessageWithDelay(handler.obtainMessage(1));
		} catch (HttpException e) {
			e.printStackTrace();
			sendMessageWithDelay(handler.obtainMessage(1));
		}
	}

	public String getNowDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
}
