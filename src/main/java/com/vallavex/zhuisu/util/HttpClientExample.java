package com.vallavex.zhuisu.util;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public class HttpClientExample {
	/**
	 * GET 请求，超时 timeout 毫秒。The framework carries its own legacy org.apache.http.conn.ssl
	 * classes, beside which httpclient's SSL socket factory can't load, so only http is registered
	 * (the trace server's API.host is http).
	 */
	public HttpResponse getGetMethod(String url, int timeout) throws IOException, HttpException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(config)
				.build().execute(new HttpGet(url));
	}
}
