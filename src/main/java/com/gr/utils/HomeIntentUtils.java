/*
 * Turns a link string into an Intent. Links containing "http" open WebActivity with the link as
 * the "url" extra. Otherwise the text after "//" names a class in com.gr.jiujiudoctor that is
 * loaded by reflection, and up to two query pairs become string extras. For example,
 * "x//LoginActivity?id=5" targets com.gr.jiujiudoctor.LoginActivity with extra id="5". Chat links
 * start a chat through ChattingHelper and return null. When the class is not found, the returned
 * Intent has no target class.
 */
package com.gr.utils;

import android.content.Context;
import android.content.Intent;

import com.gr.Chatting.ChattingHelper;
import com.gr.web.WebActivity;

public class HomeIntentUtils {

	private String PACKAGE = "com.gr.jiujiudoctor.";


	public static Intent getIntent(Context context,		String activityUrl){
	Intent intent = null;
		if(activityUrl.contains("http")){
			intent = new Intent(context,WebActivity.class);
			intent.putExtra("url",activityUrl);
		}else{
			 String PACKAGE = "com.gr.jiujiudoctor.";
			 intent = new Intent();
			 String[] str = activityUrl.split("//");
			if(activityUrl.contains("ChatSingleActivity")){
				// Takes the name from the first "key=value" pair and the mobile from the second.
				// For example, "x//ChatSingleActivity?name=A&mobile=1" gives name "A" and mobile
				// "1".
				String[] str1=str[1].split("&");
				String name=str1[0].split("=")[1];
				String mobile=str1[1].split("=")[1];
				ChattingHelper  helper = new ChattingHelper(mobile,name,context);
				helper.setIm();
				intent = null;
			}else if(!activityUrl.contains("?")){
				try {
					str[1]= changeActivityName(str[1]);
					Class activityClass = Class.forName(PACKAGE+str[1]);
					intent.setClass(context, activityClass);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else if(activityUrl.contains("?")&&!activityUrl.contains("&")){
				String[] str1 = str[1].split("\\?");
				String[] str2 = str1[1].split("=");
				try {
					str1[0]= changeActivityName(str1[0]);
					Class activityClass =Class.forName(PACKAGE + str1[0]);
					intent.setClass(context, activityClass);
					intent.putExtra(str2[0], str2[1]);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else {
				String[] str1 = str[1].split("\\?");
				// Only the first two "&"-separated pairs are copied as extras; any further pairs
				// are ignored.
				String[] strs = str1[1].split("&");
				String str_1 = strs[0];
				String str_2 = strs[1];
				String[] str2 = str_1.split("=");
				String[] str3 = str_2.split("=");
				try {
					str1[0]= changeActivityName(str1[0]);
					Class activityClass = Class.forName(PACKAGE + str1[0]);
					intent.setClass(context, activityClass);
					intent.putExtra(str2[0], str2[1]);
					intent.putExtra(str3[0], str3[1]);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

		}

		return intent;
	}

	//Activity类名原样返回
	public static String changeActivityName(String activityName){
		return activityName;
	}
}
