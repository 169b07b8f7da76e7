/*
 * Bridges a host plugin framework to the MiCommplatform game SDK for login and payment. The
 * constructor runs init, which builds the shared static MiAppInfo from the JSON in the config's
 * xiaomi_param key, records the outcome as xiaomi_init, and can start a login at once. exec parses
 * a JSON request, picks a branch by its method, and reports each SDK outcome through
 * service_callback.callback with the caller's reply object. Those answers are built from a copy of
 * the request plus type, ret and result fields. A login is confirmed by the game server on a
 * background thread, and its user is cached so later login requests answer at once. onResume calls
 * init again while setup has not succeeded.
 */
package com.eq4096.up.xiaomi;

import android.os.Bundle;

import com.eq4096.up.core.IPlugin;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.callback_interface;
import com.eq4096.up.core.service;
import com.eq4096.up.core.service_callback;
import com.eq4096.up.debug.debug;
import com.eq4096.up.utils.Http;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Xiaomi_Plugin implements IPlugin{

	public static Xiaomi_Plugin pthis = null;
	
	String info;
	public JSONObject src;
	public Object reply;
	public static MiAppInfo appInfo;
	/**
	 * Becomes 1 only after app id and key are read from config, and stays 0 otherwise, which makes
	 * onResume retry init.
	 */
	int setup_ok = 0;
	public String mi_uid="";
	public String mi_session="";
	/**
	 * Set as soon as the SDK reports a successful login, while eq_user is set only when the server
	 * check returns ret 0; login skips the SDK only when both are set.
	 */
	JSONObject xiaomi_user = null;
	JSONObject eq_user = null;
	public Xiaomi_Plugin(){
		init();
	}
	
	public void init(){
		setup_ok = 0;
		debug.out("Xiaomi_Plugin init 2222");
		try{
			// With no activity, init ends with setup_ok 0 and does not write xiaomi_init at all.
			if(UP.act != null){
				debug.out("config="+service.config.toString());
				String s = service.config.optString("xiaomi_param","");
				
				// A missing or empty xiaomi_param also leaves setup_ok 0, so the next onResume
				// runs init again.
				if( !"".equals(s) ){
					debug.out("s="+s);
					JSONObject j = new JSONObject(s);
					appInfo = new MiAppInfo();
					appInfo.setAppId(j.getString("app_id"));
					appInfo.setAppKey(j.getString("app_key"));
					// The automatic login runs before setup_ok is set to 1, and its answer goes to
					// UP.client, since no caller is waiting at construction time.
					if( j.optBoolean("auto_login", false) ){
						JSONObject jj  = new JSONObject();
						jj.put("method", "login");
						
						this.exec(jj.toString(),new callback_interface(){

							@Override
							public void callback_fun(Object data, int ret) {
								service_callback.callback(UP.client, (String)data, ret);	
							}});
						
					}
					setup_ok = 1;
					service.config.put("xiaomi_init",setup_ok);
				}
			}
		}catch(Exception e){
			// A missing app_id or app_key, or bad JSON, lands here and is published as xiaomi_init
			// 0.
			e.printStackTrace();
			setup_ok = 0;
			try{
				service.config.put("xiaomi_init",setup_ok);
			}catch(Exception e1){
				
			}
		}
		
		
	}
	
	/** 
	 * 返回插件功能信息
	 * 
	 * */
	@Override
	public String getInfo() {
		// If building the JSON throws, the method returns whatever info held before, which is null
		// on a first call.
		try{
			JSONObject j = new JSONObject();
			j.put("name", "XIAOMI");
			j.put("version", "0.0.1");
			j.put("url", "http://123456");
			j.put("file", "test.jar");
			JSONArray sp = new JSONArray();
			sp.put("pay");
			sp.put("login");
			sp.put("accoutInfo");
			j.put("support",sp);
			info = j.toString();
		}catch(Exception e){
			
		}
		
		return info;
	}

	/**
	 * 执行请求，并通过callback返回json信息
	 * 
	 * method: pay, login, accoutInfo
	 * */
	@Override
	public void exec(final String src_s, final Object reply) {
		try{
			// If src_s is not valid JSON, the outer catch fails to parse it too, so no callback is
			// sent at all.
			JSONObject src = new JSONObject(src_s);
			this.reply = reply;
			String method = src.getString("method");
			debug.out("xiaomi exec="+src_s);
			if("pay".equals(method)){
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				String order = src.getString("orderId");
				// The order id doubles as the CP user info, so the SDK's payment result carries it
				// back.
				miBuyInfo.setCpOrderId(order); 
				miBuyInfo.setCpUserInfo(order); 
				
				String user_balance = src.optString("user_balance","");
				String user_game_vip = src.optString("user_vip","");
				String user_lv = src.optString("user_lv", "");
				String user_party_name = src.optString("user_party_name", "");
				String user_role_name = src.optString("user_role_name", "");
				String user_roleid = src.optString("user_roleid", "");
				String user_server_name = src.optString("user_server_name","");
				// The extra Bundle is attached only when at least one of the seven fields is
				// non-empty, and empty fields are left out of it.
				if( !"".equals(user_balance) || !"".equals(user_game_vip)
						|| !"".equals(user_lv) || !"".equals(user_party_name)
						|| !"".equals(user_role_name) || !"".equals(user_roleid)
						||!"".equals(user_server_name)
					){
					Bundle mBundle = new Bundle();
					if(!"".equals(user_balance)){
						mBundle.putString("balance", user_balance);
					}
					if(!"".equals(user_game_vip)){
						mBundle.putString("vip", user_game_vip);
					}
					if(!"".equals(user_lv)){
						mBundle.putString("lv", user_lv);
					}
					if(!"".equals(user_party_name)){
						mBundle.putString("partyName", user_party_name);
					}
					
					if(!"".equals(user_role_name)){
						mBundle.putString("roleName",user_role_name);
					}
					if( !"".equals(user_roleid)){
						mBundle.putString("roleId",user_roleid);
					}
						
					if( !"".equals(user_server_name)){
						mBundle.putString("serverName", user_server_name);
					}
					miBuyInfo.setExtraInfo(mBundle);
				}
				
				JSONObject data = src.getJSONObject("data");
				// Any pay_type other than the two pay_code values, including the default, takes
				// the amount branch.
				String pay_type = data.optString("pay_type", "crash");
				if( "pay_code_repeat".equals(pay_type) ){
					miBuyInfo.setProductCode(data.getString("paycode")); 
					miBuyInfo.setCount(data.getInt("paycount")); 
				}else if( "pay_code_once".equals(pay_type)){
					miBuyInfo.setProductCode(data.getString("paycode")); 
					miBuyInfo.setCount(1); 
				}else{
					// Integer division drops the remainder: a fee of 1999 becomes an amount of 19.
					int fee = src.getInt("fee") / 100;
					miBuyInfo.setAmount(fee); 
				}
				
				
				MiCommplatform.getInstance().miUniPay(UP.act, miBuyInfo, new OnPayProcessListener() {
					public void finishPayProcess(int code) {
						try{
							debug.out("xiaomi pay code="+code);
							JSONObject ret = new JSONObject(src_s);
							// Code 0 answers ret 0 with status 0. Every other code answers ret -2,
							// and only -18006 passes -1 as the callback status instead of -2.
							switch (code) {
							case 0: 
								// 支付成功
								ret.put("type", "XIAOMI");
								ret.put("method", "pay_result");
								ret.put("ret", 0);
								service_callback.callback(reply, ret.toString(), 0);
								break;
							case -18004:
								
									ret.put("type", "XIAOMI");
									ret.put("method", "pay_result"  );
									ret.put("ret", -2);
									service_callback.callback(reply, ret.toString(),-2);
									
								break;
							case -18003:
								
									ret.put("type", "XIAOMI");
									ret.put("method", "pay_result"  );
									ret.put("ret", -2);
									service_callback.callback(reply, ret.toString(),-2);
								
								break;
							case -18006:
								
									ret.put("type", "XIAOMI");
									ret.put("method", "pay_result"  );
									ret.put("ret", -2);
									service_callback.callback(reply, ret.toString(), -1);
								
								break;
							default:
								// 其他错误
							
									ret.put("type", "XIAOMI");
									ret.put("method", "pay_result"  );
									ret.put("ret", -2);
									service_callback.callback(reply, ret.toString(),-2);
								
								break;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			
			}else if("login".equals(method)){
				// A login that reached the SDK but failed the server check leaves eq_user null, so
				// it goes through the SDK again.
				if( xiaomi_user == null || eq_user == null){
					debug.out("xiaomi login start");
					
					MiCommplatform.getInstance().miLogin(UP.act, new OnLoginProcessListener() {
						public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
							try{
								debug.out("xiaomi login result: code="+code+";arg1="+accountInfo.toString());
								JSONObject ret = new JSONObject(src_s);
								switch (code) {
									case 0:
										//获取用户的登陆后的UID（即用户唯一标识）
										mi_uid = accountInfo.getUid();
										//获取用户的登陆的Session
										mi_session = accountInfo.getSessionId(); 
										xiaomi_user = new JSONObject();
										xiaomi_user.put("uid",""+mi_uid);
										xiaomi_user.put("session", mi_session);
										
										ret.put("data",xiaomi_user);
										ret.put("type", "XIAOMI");
										ret.put("op", "xiaomi_login");
										// The whole service config travels in the body posted to
										// the server, next to the SDK uid and session.
										ret.put("config",service.config);
										
										// 在后台线程中向服务端校验登录
										Thread t = new Thread(new Runnable(){

											@Override
											public void run() {
												try{
													// api_url is used as a prefix, so it must end with
													// the path separator the server expects.
													String url = service.config.getString("api_url")+"XIAOMI/login";
													
													debug.out("post url="+url);
													
													String ret_s = Http.http_post(url, ret.toString());
													JSONObject ret_j = new JSONObject(ret_s);
													// The server's ret is passed to the caller both as
													// the ret field and as the callback status.
													int s = ret_j.getInt("ret");
													
													// op and the SDK session data are removed, so the
													// caller sees only the server's data or error.
													ret.remove("op");
													ret.remove("data");
													ret.put("ret", s);
													if( s == 0){
														JSONObject data = ret_j.optJSONObject("data");
														// This reads the id from data, so a ret of 0 with no
														// data object throws, and the catch below answers
														// with ret -1.
														ret.put("userId", data.getInt("id"));
														ret.put("data", ret_j.optJSONObject("data"));
														eq_user = data;
													}else{
														ret.put("error", ret_j.optJSONObject("error"));
													}
													ret.remove("op");
													service_callback.callback(reply, ret.toString(), s);
													
												}catch(Exception e){
													e.printStackTrace();
													try{
														ret.remove("op");
														ret.remove("data");
														ret.put("ret", -1);
														ret.put("error", e.toString());
														service_callback.callback(reply, ret.toString(), -1);
													}catch(Exception e1){
														
													}
												}
											}});
										
										t.start();
										break;
										
									// Each failed login answers ret -2, but the callback status
									// differs: -12 gives -1, -102 gives -2, -18006 gives 1, and
									// any other code gives -2.
									case -12:
											ret.put("type", "XIAOMI");
											ret.put("ret", -2);
											service_callback.callback(reply, ret.toString(), -1);
										break;
										
									case -102:
											ret.put("type", "XIAOMI");
											ret.put("ret", -2);
											service_callback.callback(reply, ret.toString(),-2);
										break;
									case -18006:
											ret.put("type", "XIAOMI");
											ret.put("ret", -2);
											service_callback.callback(reply, ret.toString(),1);
										break;
									default:
										ret.put("type", "XIAOMI");
										ret.put("ret", -2);
										service_callback.callback(reply, ret.toString(),-2);
										break;
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}else{
					// The cached path answers synchronously on the caller's thread with the server
					// user, skipping the SDK entirely.
					src.put("ret",0);
					src.put("data", eq_user);
					service_callback.callback(reply,src.toString() ,0);
				}
				
			}else if("accoutInfo".equals(method)){
				
			}
			
		}catch(Exception e){
			// Errors thrown before the SDK is called, such as a missing orderId, data or fee,
			// arrive here and answer ret -1 with the exception text.
			try{
				JSONObject ret = new JSONObject(src_s);
				String method = ret.getString("method");
				// A failed pay is renamed pay_result, so callers handle it like an SDK payment
				// answer.
				if("pay".equals(method)){ret.put("method", "pay_result");}
				ret.put("ret", -1);
				ret.put("error", e.toString());
				service_callback.callback(reply,ret.toString(), -1);
			}catch(Exception e1){
				
			}
		}
	}

	@Override
	public void onNewIntent(String source, Object message) {
		
	}

	@Override
	public void onActivityResult(String source, Object message) {
		
	}

	@Override
	public void onResume(JSONObject src, Object reply) {
		
	}

	@Override
	public void onPause(JSONObject src, Object reply) {
		
	}

	@Override
	public void onDestroy(JSONObject src, Object reply) {
		
	}

	@Override
	public void onDestroy(String source, Object message) {
		
	}

	@Override
	public void onPause(String source, Object message) {
		
	}

	@Override
	public void onResume(String source, Object message) {
		// Retries setup on each resume until a config with xiaomi_param and an activity are both
		// present.
		if(setup_ok == 0)init();
	}

}
