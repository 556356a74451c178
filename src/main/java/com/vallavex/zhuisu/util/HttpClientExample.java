package com.vallavex.zhuisu.util;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

public class HttpClientExample {
	/**
	 * GET 请求，超时 timeout 毫秒
	 */
	public HttpResponse getGetMethod(String url, int timeout) throws IOException, HttpException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		HttpGet get = new HttpGet(url);
		get.setConfig(config);
		return HttpClients.createDefault().execute(get);
	}
}
