/*
 * Requests the weather for one city. The city name is cleaned and, with the key, put into the
 * request URL. A response counts only when "result" is true and "message" is "OK", ignoring case.
 * It is then stored raw through WeatherManager and parsed; any other response gives null.
 */
package com.fennelin.ls.common.module.common.weather.request;

import com.fennelin.ServerUrls;
import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ls.common.module.common.weather.WeatherManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气获取请求
 */
public final class WeatherFetcher extends ModuleRequest {

	private final String apiKey = "YOUR_WEATHER_API_KEY";

	private String city;

	public WeatherFetcher(String cityName) {
		// Removes every "市" character, not only a trailing one, and then trims whitespace. A null
		// cityName throws here.
		this.city = cityName.replace("市", "").trim();
		this.serverUrl = ServerUrls.weatherUrl+"?key=" + apiKey +"&city="+ encodeParam(city);
	}

	@Override
	protected Object parseResponse(Object data) throws JSONException {
		WeatherInfo result = null;

		if (data != null) {
			String response = (String) data;
			JSONObject jsonObject = new JSONObject(response);
			// optBoolean gives false when "result" is missing, so such a response is treated as a
			// failure.
			boolean ok = jsonObject.optBoolean("result");
			String message = jsonObject.optString("message");
			if (ok && "OK".equalsIgnoreCase(message)) {
				// The raw text is stored before it is parsed.
				WeatherManager.getInstance().saveWeather(city, response);
				result = WeatherManager.parseWeather(city, response);
			}
		}

		return result;
	}

	@Override
	protected String getUrl() {
		return serverUrl;
	}


}
