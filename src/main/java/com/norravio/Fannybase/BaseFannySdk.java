/*
 * Base SDK layer that maps Lua method names to numeric ids, dispatches Messages carrying those ids
 * to handler methods, and sends results back to Lua global functions. handleMessage first tries
 * handleDirectFun on the caller's thread for the payment and third-party login ids, and switches
 * on any other id on the UI thread. Each callback posts to the Cocos2d-x GL thread and calls the
 * Lua global with its own name, except adMobCallBack, which calls SDKAdCallback. The activity and
 * the name map are static, so the most recently built instance's values are shared by all
 * instances, and most handler methods are empty here.
 */
package com.norravio.Fannybase;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class BaseFannySdk extends SdkBase {

	// 方法id定义
	public static final int SDK_INIT = 1000;
	/**
	 * Ids 1000–1007 are general SDK actions, 2001–2010 are third-party login, share and payment,
	 * and 4001–4002 are image results. Most of them are case labels in handleMessage or
	 * handleDirectFun.
	 */
	public static final int SDK_LOGIN = 1001;
	public static final int SDK_PAY = 1002;
	public static final int TO_USER_CENTER = 1003;
	public static final int COMMON_HANDLE = 1004;
	public static final int SDK_CHECK_UPDATE = 1005;
	public static final int SDK_EXIT = 1006;
	public static final int DO_RESTART = 1007;

	public static final int ON_WX_LOGIN = 2001; // 微信登录
	public static final int ON_WX_PAY = 2002;
	public static final int ON_WX_SHARE = 2003; // 微信分享

	public static final int ON_QQ_LOGIN = 2004; // QQ登录
	public static final int ON_QQ_PAY = 2005;
	public static final int ON_QQ_SHARE = 2010; // QQ分享

	public static final int ON_UN_PAY = 2006; // 银联支付
	public static final int ON_ALI_PAY = 2007; // 支付宝支付
	public static final int ON_UN_PlUGIN = 2008; // 银联支付插件
	public static final int ON_DO_ALI_PAY = 2009; // 用原生方式调用支付宝支付

	/**
	 * These two ids are not in m_method_map, so Lua cannot ask for them by name. BaseFannyActivity
	 * sends them after an image pick or upload.
	 */
	public static final int IMG_PICK_FINISH = 4001;
	public static final int IMG_UPLOAD_FINISH = 4002;
	// 名称映射
	private static Map<String, Integer> m_method_map;

	private static final String TAG = "BaseSdk";
	// 这里是引用Activity对象, 调用Activity提供的方法
	private static BaseFannyActivity m_activity;

	/**
	 * Each construction replaces the static activity and rebuilds the static name map, so every
	 * instance sees the latest activity.
	 */
	public BaseFannySdk(BaseFannyActivity activity) {
		// 传递Activity对象
		m_activity = activity;

		// ///////////////////////////////////////////////////////

		// 这里是名称映射
		m_method_map = new HashMap<String, Integer>();

		// 方法id定义
		m_method_map.put("SDKPay", SDK_PAY);
		m_method_map.put("SDKToUserCenter", TO_USER_CENTER);
		m_method_map.put("DoAliPay",ON_DO_ALI_PAY);
		m_method_map.put("SDKInit", SDK_INIT);
		m_method_map.put("UNPay", ON_UN_PAY);
		m_method_map.put("UNPlugin", ON_UN_PlUGIN);
		m_method_map.put("AliPay", ON_ALI_PAY);
		m_method_map.put("SDKLogin", SDK_LOGIN);
		m_method_map.put("WXShare", ON_WX_SHARE);
		m_method_map.put("QQLogin", ON_QQ_LOGIN);
		m_method_map.put("WXLogin", ON_WX_LOGIN);
		m_method_map.put("QQPay", ON_QQ_PAY);
		m_method_map.put("QQShare", ON_QQ_SHARE);
		m_method_map.put("SDKExit", SDK_EXIT);
		m_method_map.put("SDKCommonHandle", COMMON_HANDLE);
		m_method_map.put("DoRestart", DO_RESTART);
		m_method_map.put("SDKCheckUpdate", SDK_CHECK_UPDATE);
		m_method_map.put("WXPay", ON_WX_PAY);
		
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 这里定义一些辅助方法

	// 判断是否启用sdk
	public boolean IsThirdSDK() {
		// These checks return fixed values here: false for each SDK and channel flag, and 0 from
		// WXCheck.
		return false;
	}

	// 判断是否是mm支付计费
	public boolean IsMMSDK() {
		return false;
	}

	public boolean IsMMChanel() {

		return false;
	}

	// 判断微信是否可用
	public int WXCheck() {
		return 0;
	}

	/**
	 * Empty here; onCreate calls it.
	 */
	public void SDKInit() {

	}

	// ///////////////////////////////////////////////////////////////////////////
	// 实现Activity额外提供的方法

	public Activity GetActivity() {
		// Both getters return the same static activity, which is null until a BaseFannySdk has
		// been built.
		return m_activity;
	}

	public Cocos2dxActivity GetCocoActivity() {
		return m_activity;
	}

	// 通过传递的字符串找到对应的id, 然后通过消息通知端来派发
	public int GetMethodID(String methodname) {
		// map.get returns null for an unknown name, and unboxing that null throws
		// NullPointerException, which is caught so the id stays 0. For example, "SDKPay" gives
		// 1002, while an unknown name gives 0, which no case label matches.
		int method_id = 0;

		try {
			method_id = m_method_map.get(methodname);
		} catch (Exception e) {

		}

		return method_id;
	}


	public void DoRestartGame(String param) {
		// Shows a notice, then restarts the app process through ProcessPhoenix.
		Toast.makeText(GetActivity(), "准备重新启动应用...", Toast.LENGTH_LONG).show();
		ProcessPhoenix.triggerRebirth(GetActivity());
	}


	// ///////////////////////////////////////////////////////////////////////////
	// 这里是外部接口的实现，尽量这样去写，便于统一管理



	// 微信发起登录请求，子类需要实现转交给java层实现的逻辑
	public void WXLogin() {

	}

	// QQ发起登录请求，子类需要实现转交给java层实现的逻辑
	public void QQLogin() {

	}

	public void WXShare(String param) {

	}

	public void QQShare(String param) {

	}

	// ////////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////////////////////////

	// 与java交互流程代码

	protected void ImagePickCallback(final String jsonStr)
	{
		// Reads the static activity once into a local and drops the callback if there is none. The
		// Lua call is then posted to the GL thread instead of being made on the caller's thread.
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("ImagePickCallback", jsonStr);
			}
		});
	}

	protected void ImageUploadCallback(final String jsonStr)
	{
		// Uses the same GL-thread hop as ImagePickCallback, targeting the Lua global
		// ImageUploadCallback.
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("ImageUploadCallback", jsonStr);
			}
		});
	}


	protected void SDKCommonHandleCallback(final String jsonStr)
	{
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKCommonHandleCallback", jsonStr);
			}
		});
	}

	// 支付回调
	protected void SDKPayCallback(final String jsonStr) {
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKPayCallback", jsonStr);
			}
		});
	}

	// 退出回调
	protected void SDKExitCallback(final String jsonStr) {
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKExitCallback", jsonStr);
			}
		});
	}

	protected void SDKLoginCallback(final String jsonStr) {
		// Login results from both Google and Facebook in BaseFannyActivity arrive here, either as
		// JSON or as an empty string on a Google failure.
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKLoginCallback", jsonStr);
			}
		});
	}


	protected void adMobCallBack(final String jsonStr) {
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				// The Lua global is named SDKAdCallback, not adMobCallBack, and it receives the
				// plain strings sent by the activity's ad callbacks.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKAdCallback", jsonStr);
			}
		});
	}
	protected void SDKLoginCallback_headImgUrl(final String jsonStr) {
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKLoginCallback_headImgUrl", jsonStr);
			}
		});
	}

	protected void SDKLogoutCallback(final String jsonStr) {
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKLogoutCallback", jsonStr);
			}
		});
	}

	public void SDKInitCallback(final String jsonStr) {
		final Cocos2dxActivity activity = m_activity;
		if (null == activity)
			return;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDKInitCallback", jsonStr);
			}
		});
	}

	@Override
	public void onCreate() {
		// Only runs SDKInit, which is empty in this class.
		SDKInit();
	}

	public boolean handleDirectFun(final Message msg)
	{
		// Starts as true; only the default branch clears it, which tells handleMessage to fall
		// through to the UI-thread switch.
		boolean bUsed = true;
		String paramstr = "";
		// A null obj becomes an empty string, so the handlers never receive null.
		if (msg.obj != null) {
			paramstr = msg.obj.toString();
		} else {
			Log.w(TAG, "handleMessage method param is empty");
		}

		// 这里面写不需要主动调用Activity对象的
		switch (msg.what) {
			case ON_WX_LOGIN:
				WXLogin();
				break;
			case ON_QQ_LOGIN:
				QQLogin();
				break;
			case ON_UN_PlUGIN:
				doStartUnionPayPlugin(paramstr);
				break;
			case ON_ALI_PAY:
				AliPay(paramstr);
				break;
			case ON_DO_ALI_PAY:
				doStartAliPay(paramstr);
				break;
			case ON_WX_PAY:
				WXPay(paramstr);
				break;
			case ON_QQ_PAY:
				QQPay(paramstr);
				break;
			case ON_UN_PAY:
				UNPay(paramstr);
				break;
			default:
				bUsed = false;
				break;
		}

		return bUsed;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Direct ids are handled synchronously on the calling thread. For example, ON_ALI_PAY
		// (2007) ends here, while SDK_PAY (1002) returns false and is posted to the UI thread.
		boolean handled = handleDirectFun(msg);
		Log.i(TAG, "===base sdk handleMessage 1");
		if (handled)
		{
			Log.i(TAG, "===base sdk handleMessage 2");
			return;
		}

		// The switch runs later on the UI thread, after handleMessage has already returned.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 其他的消息都是string
				String paramstr = "";
				if (msg.obj != null) {
					paramstr = msg.obj.toString();
				} else {
					Log.w(TAG, "handleMessage method param is empty");
				}

				switch (msg.what) {
					// Image results hop twice: first to the UI thread here, then to the GL thread
					// inside the callback.
					case IMG_PICK_FINISH:
						ImagePickCallback(paramstr);
						break;
					case IMG_UPLOAD_FINISH:
						ImageUploadCallback(paramstr);
						break;
					case ON_WX_SHARE:
						WXShare(paramstr);
						break;
					case ON_QQ_SHARE:
						QQShare(paramstr);
						break;
					case SDK_LOGIN:
						SDKLogin(paramstr);
						break;
					// 支付
					case SDK_PAY:
						SDKPay(paramstr);
						break;
					case TO_USER_CENTER:
						SDKToUserCenter(paramstr);
						break;
					case COMMON_HANDLE:
						SDKCommonHandle(paramstr);
						break;
					case SDK_CHECK_UPDATE:
						SDKCheckUpdate(paramstr);
						break;
					case SDK_EXIT:
						SDKExit(paramstr);
						break;
					case DO_RESTART:
						DoRestartGame(paramstr);
						break;
					// Ids not listed here, including SDK_INIT and the 0 that GetMethodID returns
					// for an unknown name, are ignored.
					default:
						break;
				}
			}
		});

	}

	/**
	 * These payment, login and user-center entry points are empty here.
	 */
	public void UNPay(String orderid) {

	}

	public void AliPay(String orderid) {

	}
	public void doStartAliPay(String orderid) {

	}

	public void doStartUnionPayPlugin(String orderid) {

	}

	public void SDKLogin(String param) {

	}

 	public void SDKPay(String param) {

	}

	public void SDKToUserCenter(String param) {

	}

	public void SDKCommonHandle(String param)
	{

	}

	// 具体要调用的逻辑
	public void WXPay(String param) {

	}

	public void QQPay(String param) {

	}

	public void SDKCheckUpdate(String param)
	{
		// Hands Lua's parameter string to Utils.UpdateChecker.
		Utils.UpdateChecker.check(param);
	}


	// 退出
	public void SDKExit(String param)
	{
		// Answers at once by passing the parameter back to the Lua global SDKExitCallback; no exit
		// is performed here.
		SDKExitCallback(param);
	}
}
