/*
 * Holds a word and an integer timer for the home page, and converts them to and from a JSON object
 * with two keys. fromJson and toJson work on their argument or on a new object, not on this
 * instance's fields. colorForLevel maps levels 1 to 4 to color resources.
 */
package com.pelnemex.browser.model;

import android.content.Context;

import com.pelnemex.browser.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageConfig {

	private int enterHomePageTimer;

	private String word = "";

	private final String wordKey = "word";

	private final String timerKey = "enterHomePageTimer";

	public HomePageConfig() {

	}

	public int getEnterHomePageTimer() {
		return enterHomePageTimer;
	}

	public void setEnterHomePageTimer(int enterHomePageTimer) {
		this.enterHomePageTimer = enterHomePageTimer;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	/**
	 * Levels outside 1 to 4, such as 0 or 5, fall back to the level-1 color.
	 */
	public int colorForLevel(Context context, int level) {
		int color = context.getResources().getColor(
				R.color.home_page_config_level1_color);
		switch (level) {
		case 1:
			color = context.getResources().getColor(
					R.color.home_page_config_level1_color);
			break;
		case 2:
			color = context.getResources().getColor(
					R.color.home_page_config_level2_color);
			break;
		case 3:
			color = context.getResources().getColor(
					R.color.home_page_config_level3_color);
			break;
		case 4:
			color = context.getResources().getColor(
					R.color.home_page_config_level4_color);
			break;
		default:
			break;
		}

		return color;
	}

	/**
	 * Returns a fresh config and never null. Keys are read in order. If "word" is missing, both
	 * fields keep their defaults, an empty word and a timer of 0. If only the timer is missing,
	 * the word is kept and the timer stays 0.
	 */
	public HomePageConfig fromJson(String json) {
		HomePageConfig config = new HomePageConfig();

		try {
			JSONObject obj = new JSONObject(json);
			config.setWord(obj.getString(wordKey));
			config.setEnterHomePageTimer(obj.getInt(timerKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return config;
	}

	/**
	 * The output holds the keys "word" and "enterHomePageTimer". A JSON error is only logged, and
	 * the object built so far is still returned as text.
	 */
	public String toJson(HomePageConfig config) {
		String json = "";
		int timer = config.getEnterHomePageTimer();
		String word = config.getWord();
		JSONObject obj = new JSONObject();

		try {
			obj.put(wordKey, word);
			obj.put(timerKey, timer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = obj.toString();
		return json;
	}
}
