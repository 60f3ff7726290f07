/*
 * Obtains temporary STS credentials through STSAPI, keeps them under four keys in the "STS"
 * SharedPreferences file, and builds an OSS client from them. initOSS reads the stored keys. When
 * all four are empty it requests a token and returns null; otherwise it checks expiry on a
 * background thread after two seconds and returns an OssService built on the stored credentials.
 * initSTS, isOutTime and StoreSTSCallback each write the same four keys, and every token request
 * first sets MyApplication.iscache and isloading to false. Because the token arrives
 * asynchronously, a caller gets a usable service only from an initOSS call made after the
 * credentials were stored.
 */
package com.gr.aliyun;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.android.volley.Response;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.model.api.STSAPI;
import com.gr.model.bean.STSBean;
import com.gr.utils.LogUtils;
import com.gr.utils.StringUtil;
import com.gr.volley.VolleyInterface;

/**
 * 获取STS临时凭证并初始化OSS服务
 */
public class Default {
	/**
	 * Region endpoint shared by every OSSClient built here.
	 */
	private static String endpoint = "oss-cn-hangzhou.aliyuncs.com";

	/**
	 * Returns nothing. The new credentials only reach an OSS client through a later initOSS call
	 * that reads them back.
	 */
	public static void initSTS(Context context){
		LogUtils.e("initSTS");
		MyApplication.iscache = false;
		MyApplication.isloading = false;
		STSAPI.getToken(context, new VolleyInterface(context,VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String result) {
				LogUtils.e("initSTSResultSuccess");
				STSBean bean = STSBean.getSTS(result);
				LogUtils.e("initSTSResultSuccess"+bean.getAccessKeyId());
				String spAccessKeyId = bean.getAccessKeyId();
				String spAccessKeySecret = bean.getAccessKeySecret();
				String spSecurityToken = bean.getSecurityToken();
				String spExpiration = bean.getChinaExpiration();
				LogUtils.e("接口ID-----"+spAccessKeyId+"bean"+bean.getAccessKeyId());
				//存到sp里
				SharedPreferences sp = context.getSharedPreferences("STS", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("accessKeyId", spAccessKeyId);
				editor.putString("accessKeySecret", spAccessKeySecret);
				editor.putString("securityToken", spSecurityToken);
				editor.putString("expiration", spExpiration);
				// commit writes synchronously and writes the four keys as one batch, so a later
				// read of the STS file sees them together.
				editor.commit();
				LogUtils.e("存储STS成功  id :"+spAccessKeyId+"expiration"+spExpiration);
			}
		});
	}

	/**
	 * Last client built by initOSS, replaced on each call that finds a stored access key id.
	 */
	private static OSS oss;
	public static OssService initOSS(final UIDisplayer uiDisplayer, final Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("STS",Context.MODE_PRIVATE);
		String spAccessKeyId = sharedPre.getString("accessKeyId", "");
		LogUtils.e("spAccessKeyId-----"+spAccessKeyId);
		String spAccessKeySecret = sharedPre.getString("accessKeySecret", "");
		String spSecurityToken = sharedPre.getString("securityToken", "");
		String spExpiration = sharedPre.getString("expiration", "");

		//判断是否为空 空则重新请求token
		if(StringUtil.isEmpty(spAccessKeyId) && StringUtil.isEmpty(spAccessKeySecret) && StringUtil.isEmpty(spSecurityToken) && StringUtil.isEmpty(spExpiration)){
			LogUtils.e("sp 为空");
			MyApplication.iscache = false;
			MyApplication.isloading = false;
			STSAPI.getToken(context, new StoreSTSCallback(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener, uiDisplayer));

		}else{
			LogUtils.e("sp不为空");
			// The expiry check runs off the calling thread, two seconds later. Its refresh only
			// updates the stored keys, so the service returned below still uses the values read
			// above.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						isOutTime(context);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		OssService ossService = null;
		// Only the access key id decides whether a client is built. When it is empty the method
		// returns null, as it does right after the token request above.
		if("".equals(spAccessKeyId)) {
			LogUtils.e("空的");
		}else {
			OSSCredentialProvider credentialProvider

					= new STSGetter(context,spAccessKeyId,spAccessKeySecret,spSecurityToken,spExpiration);
			LogUtils.e("PROVIDER"+"id"+spAccessKeyId+"expiration"+spExpiration);
			ClientConfiguration conf = new ClientConfiguration();
			conf.setConnectionTimeout(60000); // 连接超时
			conf.setSocketTimeout(15000); // socket超时
			conf.setMaxConcurrentRequest(10); // 最大并发请求数
			conf.setMaxErrorRetry(5); // 失败后最大重试次数
			oss = new OSSClient(context, endpoint, credentialProvider, conf);
			ossService = new OssService(oss, "grjiujiu", uiDisplayer);
		}
		return ossService;
	}

	//判断sp里的token是否过期
	public static void isOutTime(final Context context){
		long ctime = System.currentTimeMillis();
		SharedPreferences sp = context.getSharedPreferences("STS",Context.MODE_PRIVATE);
		String spTime = sp.getString("expiration",	"");
		// expiration is read as epoch seconds and compared with the current time in seconds, and a
		// refresh starts when under 300 seconds remain. With expiration 1000, time 800 leaves 200
		// and refreshes, while time 600 leaves 400 and does not. An expiration already passed
		// gives a negative gap and also refreshes.
		long l_spTime = Long.parseLong(spTime);
		if((l_spTime - (ctime/1000)) < 300){
			LogUtils.e("已过期：："+"spTime:"+spTime+"ctime:"+ctime/1000);
			MyApplication.iscache = false;
			MyApplication.isloading = false;
			STSAPI.getToken(context, new VolleyInterface(context,
					VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
				@Override
				public void onSuccess(String result) {

					STSBean bean = STSBean.getSTS(result);

					String spAccessKeyId = bean.getAccessKeyId();
					String spAccessKeySecret = bean.getAccessKeySecret();
					String spSecurityToken = bean.getSecurityToken();
					String spExpiration = bean.getChinaExpiration();
					LogUtils.e("接口ID-----"+spAccessKeyId+"bean"+bean.getAccessKeyId());
					//存到sp里
					SharedPreferences sp = context.getSharedPreferences("STS", 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("accessKeyId", spAccessKeyId);
					editor.putString("accessKeySecret", spAccessKeySecret);
					editor.putString("securityToken", spSecurityToken);
					editor.putString("expiration", spExpiration);
					editor.commit();
					LogUtils.e("存储STS成功  id :"+spAccessKeyId+"expiration"+spExpiration);

				}
			});
		}else{
			LogUtils.e("未过期");
		}
	}

	/**
	 * Callback used by initOSS when nothing is stored. It saves the returned credentials under the
	 * same keys as the other two paths and keeps the UIDisplayer on the instance.
	 */
	static final class StoreSTSCallback extends VolleyInterface {
		final UIDisplayer uiDisplayer;

		StoreSTSCallback(Context context, Response.Listener listener, Response.ErrorListener errorListener, UIDisplayer uiDisplayer) {
			super(context, listener, errorListener);
			this.uiDisplayer = uiDisplayer;
		}

		public void onSuccess(String result) {
			STSBean bean = STSBean.getSTS(result);
			LogUtils.e("sp为空请求成功" + bean.getAccessKeyId());
			final String spAccessKeyId = bean.getAccessKeyId();
			final String spAccessKeySecret = bean.getAccessKeySecret();
			final String spSecurityToken = bean.getSecurityToken();
			final String spExpiration = bean.getChinaExpiration();
			// context here is the field inherited from VolleyInterface and set by the super
			// constructor.
			SharedPreferences sp = this.context.getSharedPreferences("STS", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("accessKeyId", spAccessKeyId);
			editor.putString("accessKeySecret", spAccessKeySecret);
			editor.putString("securityToken", spSecurityToken);
			editor.putString("expiration", spExpiration);
			editor.commit();
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
