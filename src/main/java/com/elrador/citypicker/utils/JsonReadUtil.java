/*
 * Reads text files from the app's assets and turns JSON arrays into lists of objects with Gson.
 * getJsonStr loads an asset into one string, fromJsonFile hands that string to the parser, and
 * fromJsonArray parses a string the caller already has.
 */
package com.elrador.citypicker.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonReadUtil {

	/**
	 * The result is the empty string when the asset cannot be opened, or the text read so far if a
	 * read fails midway; the error is only printed.
	 */
	public static String getJsonStr(Context context, String jsonFileName) {
		StringBuilder builder = new StringBuilder();
		// 获取apk\assets目录下文件
		AssetManager assetManager = context.getAssets();
		BufferedReader bf = null;
		try {
			InputStream in = assetManager.open(jsonFileName);
			bf = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = bf.readLine()) != null) {
				// readLine drops line terminators, so lines are joined with nothing between them.
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// bf is still null when open failed, so there is nothing to close; closing the reader
			// also closes the asset stream.
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Exceptions from the parser, or from text that is not a JSON array, propagate to the caller.
	 */
	public static <T> List<T> fromJsonFile(Context context, String jsonFileName, Class<T> clazz) {
		String json = getJsonStr(context, jsonFileName);
		List<T> ts = new ArrayList<>();
		JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
		for (JsonElement jsonElement : jsonArray) {
			ts.add(new Gson().fromJson(jsonElement, clazz));
		}
		return ts;
	}

	/**
	 * Any exception is printed and the items converted before it are still returned, so the list
	 * may be empty or partial.
	 */
	public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
		List<T> ts = new ArrayList<>();
		try {
			JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
			for (JsonElement jsonElement : jsonArray) {
				ts.add(new Gson().fromJson(jsonElement, clazz));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ts;
	}

}
