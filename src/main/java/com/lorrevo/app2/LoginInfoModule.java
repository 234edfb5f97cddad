/*
 * Exposes login-related values stored in Hawk to React Native JS under the name LoginInfoModule.
 * The constructor makes sure Hawk is built, then reads each key once into a native map.
 * getApp2LoginInfo hands JS a copy of that map through a single callback. The three IS_ flags
 * default to false when absent, and every other key defaults to null.
 */
package com.lorrevo.app2;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.hawk.Hawk;

@ReactModule(name = LoginInfoModule.NAME)
public class LoginInfoModule extends ReactContextBaseJavaModule {

	public static final String NAME = "LoginInfoModule";
	/**
	 * Each constant is both the Hawk storage key and the key in the map sent to JS, so renaming
	 * one changes both sides.
	 */
	private static final String IS_SHOW_TUTORIAL = "IS_SHOW_TUTORIAL";
	private static final String IS_LOGIN = "IS_LOGIN";
	private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
	private static final String READ_MESSAGE = "READ_MESSAGE";
	private static final String CONFIG_INFO = "CONFIG_INFO";
	private static final String TOKEN = "TOKEN";
	private static final String MEMBER_PROFILE = "MEMBER_PROFILE";
	private static final String FACEBOOK_USER = "FACEBOOK_USER";
	/**-----------touch id start-----------*/
	private static final String TOUCH_ID_TOKEN = "touch_id_token";
	private static final String ENABLE_TOUCH_ID = "enable_touch_id";
	private static final String LOGIN_USER_LIST = "login_user_list";
	/**-----------touch id end-----------*/
	/**-----------First click start-----------*/
	private static final String FIRST_TIME_ONE_CLICK = "first_time_one_click";
	private static final String FIRST_TIME_E_WALLET = "first_time_e_wallet";
	/**-----------First click end-----------*/
	private static final String INVITE_CODE = "INVITE_CODE";

	/**
	 * Filled once in the constructor. getApp2LoginInfo returns a copy of this snapshot (a native map
	 * is used up once sent to JS), so later Hawk writes are not seen by it.
	 */
	WritableNativeMap result = new WritableNativeMap();

	public LoginInfoModule(ReactApplicationContext reactContext) {
		super(reactContext);
		try {
			// Hawk is built only if nothing else has built it yet, so an existing setup is kept
			// and the reads below have a store to read from.
			if(!Hawk.isBuilt()){
				Hawk.init(reactContext).build();
			}
			result.putBoolean(IS_SHOW_TUTORIAL, Hawk.get(IS_SHOW_TUTORIAL, false));
			result.putBoolean(IS_LOGIN, Hawk.get(IS_LOGIN, false));
			result.putBoolean(IS_AUTO_LOGIN, Hawk.get(IS_AUTO_LOGIN, false));
			// These keys are read as String; a value stored under one of them with another type
			// fails the cast and ends up in the catch.
			result.putString(READ_MESSAGE, Hawk.get(READ_MESSAGE, null));
			result.putString(CONFIG_INFO, Hawk.get(CONFIG_INFO, null));
			result.putString(TOKEN, Hawk.get(TOKEN, null));
			result.putString(MEMBER_PROFILE, Hawk.get(MEMBER_PROFILE, null));
			result.putString(FACEBOOK_USER, Hawk.get(FACEBOOK_USER, null));
			/**-----------touch id start-----------*/
			result.putString(TOUCH_ID_TOKEN, Hawk.get(TOUCH_ID_TOKEN, null));
			result.putString(ENABLE_TOUCH_ID, Hawk.get(ENABLE_TOUCH_ID, null));
			result.putString(LOGIN_USER_LIST, Hawk.get(LOGIN_USER_LIST, null));
			/**-----------touch id end-----------*/
			/**-----------First click start-----------*/
			result.putString(FIRST_TIME_ONE_CLICK, Hawk.get(FIRST_TIME_ONE_CLICK, null));
			result.putString(FIRST_TIME_E_WALLET, Hawk.get(FIRST_TIME_E_WALLET, null));
			/**-----------First click end-----------*/
			result.putString(INVITE_CODE, Hawk.get(INVITE_CODE, null));
		} catch (Exception e) {
			// A failure stops filling at that key, so the map keeps only the entries put before it
			// and JS sees the rest as absent.
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		return NAME;
	}

	@ReactMethod
	public void getApp2LoginInfo(Callback errorCallback) {
		try {
			// The callback's first argument is the error slot: null here means success, while on
			// failure the error text goes first and the data is null.
			errorCallback.invoke(null, result.copy());
		} catch (Exception e) {
			e.printStackTrace();
			errorCallback.invoke(e.toString(), null);
		}
	}
}
