/*
 * Holds process-wide values in public static fields that screens read and write directly instead
 * of passing them to each other. Every list starts empty and is shared by reference, so a screen
 * that clears or refills one changes what every other screen sees. There is no reset or
 * synchronization here: a value stays until some code overwrites it or the process ends.
 */
package app.util;

import android.app.Activity;

import app.shop.adapter.CommentItem;
import app.shop.adapter.GoodsItem;
import app.shop.adapter.GoodsSummary;
import app.shop.adapter.MessageItem;
import app.shop.adapter.PromoItem;

import java.util.ArrayList;

/**
 * 紀錄一些畫面間彼此共享的參數
 */
public class AppState {

	/**
	 * Null until some code assigns it; whoever reads it must allow for null.
	 */
	public static Activity activity;
	
	/**
	 * Lists are created once with the class, so readers can iterate them before anything fills
	 * them, but never get a fresh list unless a writer replaces the reference.
	 */
	public static ArrayList<PromoItem> videoItems = new ArrayList<PromoItem>();
	public static ArrayList<GoodsSummary> channelItems = new ArrayList<GoodsSummary>();
	public static ArrayList<GoodsSummary> channelItemsCopy = new ArrayList<GoodsSummary>();
	public static ArrayList<MessageItem> chatHistory = new ArrayList<MessageItem>();
	public static ArrayList<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
	public static ArrayList<CommentItem> commentItems = new ArrayList<CommentItem>();
	public static ArrayList<String> stringListYd = new ArrayList<String>();
	public static ArrayList<String> stringListZd = new ArrayList<String>();
	/**
	 * FullscreenToggleListener flips this and FullscreenExitListener clears it, each time passing
	 * the same value to the player's setFullscreen, so it tracks the last fullscreen state those
	 * listeners requested.
	 */
	public static boolean fullscreen = false;

	public static String valueCd = "";
	public static String valueDd = "";
	public static String valueEd = "";
	public static String valueFd = "";
	public static String valueGd = "";
	/**
	 * Unlike the empty-string fields above, these strings have no initializer and start as null,
	 * so a reader has to check for null rather than for "".
	 */
	public static String valueHd;
	public static String valueId2;
	public static String valueJd;
	public static String valueKd;
	public static String LOCAL = "";
	public static String valueLd;
	public static String hostUsername;
	public static String valueNd;
	public static int countOd;
	public static float scaleQd;
	public static float scaleRd;
	public static ArrayList<String> stringList_d = new ArrayList<String>();
	public static ArrayList<String> stringListAe = new ArrayList<String>();
	public static ArrayList<String> stringListBe = new ArrayList<String>();
	public static ArrayList<String> stringListCe = new ArrayList<String>();
	public static String valueDe = "";
	public static String valueEe = "";
	public static String valueFe = "";
	/**
	 * Starts as "0" rather than "", so an emptiness check does not see it as unset.
	 */
	public static String valueGe = "0";
	public static String ACTION = "";
	/**
	 * Starts at 1, while the other int fields without an initializer start at 0.
	 */
	public static int modeHe = 1;
	public static String valueIe = "";
	public static String valueJe = "";
	public static String valueKe = "";
	public static boolean flagLe = false;
	public static int countMe = 0;
	public static int countNe = 0;
	public static String action = "";
	public static boolean flagBd;
	public static int likeCount = 0;
	public static String valueSe = "";
	public static String valueXc;
	public static String valueOe;
	public static String valuePe;
	public static String valueQd;

	// Set by the player from its intent and the video it loads; read by its pages.
	public static String LOCAL_30 = "";
	public static String token = "";
	public static String userHashcode = "";
	public static String nickname = "";
	public static String shareLink = "";
	public static String language = "";
	public static String language2 = "";
	public static String videoId = "";
	public static String videoPlugin = "";
	public static String videoLocation = "";
	public static String youtubeVideoId = "";
	public static String streamOwnerName = "";
	public static String followId = "";
	/** The product to open on leaving for picture-in-picture: "" the streamer's profile, "0" none. */
	public static String pipItemId = "0";
	/**
	 * These numeric playback and layout fields default to 0 until the player or a page sets them.
	 */
	public static float videoPosition;
	public static int videoOffset;
	public static float currentSecond;
	public static float startSecond;
	public static int halfScreenHeight;
	public static int screenWidth;
	public static int slideDistance;
	public static int goodsTipCount;
	public static int shopItemCount;
	public static boolean debugMode = false;
}
