/*
 * Loads and registers plugins listed in an offline config, and routes JSON requests between them.
 * On construction, if a pre-initialised offline config exists, a background thread walks its
 * "plugins" array and registers each entry through the module's class loader and plugin registry.
 * exec records the airplane-mode setting, handles pay, start_app and get_support itself, and
 * forwards any other method to a plugin chosen by config, by the request's type, or by declared
 * support. pay classifies the SIM with gettype, then hands the fee to the first matching channel
 * plugin. The channel's result goes to the caller and is also stored through write_db.
 */
package com.eq4096.up.plugin;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.eq4096.up.core.IPlugin;
import com.eq4096.up.core.IPre_Init;
import com.eq4096.up.core.Module;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.callback_interface;
import com.eq4096.up.core.service;
import com.eq4096.up.core.service_callback;
import com.eq4096.up.debug.debug;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflinePlugin implements IPlugin{
	public String config_file="offline.config";
	/**
	 * Cached SIM class used by load_plugin; 0 means not yet computed, and gettype never returns 0,
	 * so it is computed at most once.
	 */
	int device_type=0;
	/**
	 * Class codes; gettype returns one of MOBILE, UNICOM, TEL or PAD, and pay picks a channel list
	 * by this code.
	 */
	final static int UNKNOW=0;
	final static int MOBILE=1;
	final static int UNICOM=2;
	final static int TEL=3;
	final static int PAD=4;
	/**
	 * Stays null when no offline config was pre-initialised; gettype and pay read key lists from
	 * it without a null check, so they fall into their catch paths.
	 */
	JSONObject config;
	public OfflinePlugin()
	{
		try {
			
			debug.out("OfflinePlugin init++++++++++++++++");
			config = IPre_Init.offline_config;
			if(config==null)
			{
				debug.out("OfflinePlugin not support++++++++++++++++");
			}else
			{
				// Loading runs off the calling thread, so plugins appear in the registry only as
				// this thread reaches their entries.
				Thread t = new Thread(new Runnable(){
						public void run()
						{
							try {

								load_plugin();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				t.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure above marks offline_support as 0 in the shared service.config; a failure
			// of that put is ignored.
			try {
				service.config.put("offline_support", 0);
			} catch (Exception e1) {
			}
		}
		
	}
	/**
	 * Registers one plugin entry; any missing required field or thrown lookup ends this entry
	 * through the outer catch without affecting other entries.
	 */
	public void load_plugin(JSONObject pluginconfig)
	{
		try {
			debug.out("pluginconfig=="+pluginconfig.toString());
			String name = pluginconfig.optString("plugin_name", "");
			
			// The SIM is classified lazily, on the first entry that reaches this line.
			if(device_type==0)
			{
				device_type=gettype();
			}
			// With init_zw_flag "R1", UNICOM_WO is skipped unless the SIM is UNICOM and TEL_IGAME
			// unless it is TEL; a MOBILE SIM skips both.
			if(
			"R1".equals(service.config.optString("init_zw_flag",""))&&
			(
			("UNICOM_WO".equals(name)&&device_type!=UNICOM)||
			("TEL_IGAME".equals(name)&&device_type!=TEL)
			)
			)
			{//非联通卡屏蔽联通・自游
				//非电信卡屏蔽电信・天翼
				return;
			}
			// An explicit boolean false under "<lowercased name>_enable" disables the entry, e.g.
			// "TEL_IGAME" checks "tel_igame_enable"; a non-boolean value makes getBoolean throw,
			// skipping it too.
			if(service.config.has(name.toLowerCase()+"_enable")&&
			!service.config.getBoolean(name.toLowerCase()+"_enable"))
			{
				return;
			}
			String classname = pluginconfig.getString("class_name");
			String params = pluginconfig.optString("plugin_param", "");
			boolean isplugin = pluginconfig.optBoolean("plugin", true);
			debug.out("params===="+params);
			debug.out("params should show+++++++++++");

			// Absent "key" yields "", so the parameters would then be stored under the empty key.
			String param_key = pluginconfig.optString("key");

			//required fields, throw if missing
			pluginconfig.getString("name");
			pluginconfig.getString("parent");

			String c_name = pluginconfig.getString("check_class");
			//判断Class是否存在
			Class<?extends Object> check_c = Module.class_loader.findClass(c_name);
			if(check_c!=null)
			{
				IPlugin check = null;
				if(isplugin)
				{
					// A name already in the registry is not registered again.
					check = Module.plugins.getPluginByName(name);
				}
				if(isplugin&&check==null)//noone can exec this exec before
				{
					IPlugin p = null;
					Class<?extends Object> c = Module.class_loader.findClass(classname);
					// plugin_param is written only when service.config holds no non-empty value
					// under the key, so an earlier setting wins.
					if("".equals(service.config.optString(param_key,"")))
					{//noone config this plugin before
						service.config.put(param_key, params);
					}
					try {

						// A static getInstance is preferred; if it fails the no-arg constructor is
						// tried, and if that fails too the entry is dropped.
						Method m = c.getMethod("getInstance");
						p = (IPlugin) m.invoke(null);
						debug.out("use new Plugin== getInstance");
					}catch(Exception ee1)
					{
						try {
							ee1.printStackTrace();
							p = (IPlugin) c.newInstance();
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}
					try {
						debug.out("add Plugin "+name+";classname="+classname);
						if(p!=null)
						{
							Module.plugins.addPlugin(p);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(!isplugin)
				{
					try {
						// Entries marked plugin:false only have their class looked up, with no
						// registration.
						Module.class_loader.findClass(classname);
						debug.out(classname+" has loaded");
					}catch (Exception e)
					{
						debug.out(classname+" not loaded");
					}
				}else
				{
					debug.out("plugin "+name+" has loaded, offline skip");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void load_plugin()
	{
		try {
			// Entries are loaded in array order; a missing array or a non-object element ends the
			// loop silently, leaving later entries unloaded.
			JSONArray plugins = config.getJSONArray("plugins");
			int num = plugins.length();
			for(int i=0;i<num;i++)
			{
				JSONObject plugin = plugins.getJSONObject(i);
				load_plugin(plugin);

			}
		} catch (Exception e) {//config not exist
		}

	}
	/**
	 * Last description built by getInfo; if building throws, the previous value is returned.
	 */
	String info ;
	/**
	 * The support array lists the methods this plugin advertises; get_support merges it with every
	 * other plugin's list.
	 */
	@Override
	public String getInfo() {


		try {
			JSONObject json = new JSONObject();
			json.put("name", "OFFLINE");
			json.put("version", "0.0.1");
			json.put("file", "offline.jar");
			JSONArray array = new JSONArray();
			array.put("module_init");
			array.put("start_app");
			array.put("exit_game");
			array.put("more_game");
			array.put("pay");
			array.put("get_support");
			array.put("sound_enable");
			json.put("support", array);
			info = json.toString();
			debug.out("Offline getinfo");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}
	/**
	 * Stores IMSI, ICCID and line number into service.config, then classifies the SIM; a null
	 * IMSI, an unmatched prefix or any exception yields PAD.
	 */
	public int gettype()
	{
		int ret = PAD;
		try {


			TelephonyManager tel = (TelephonyManager) UP.app.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tel.getSubscriberId();//判断移动联通卡
			String iccid = tel.getSimSerialNumber();
			service.config.put("imsi", imsi);
			service.config.put("iccid", iccid);
			service.config.put("tel", tel.getLine1Number());


			if(imsi!=null&&imsi.startsWith("460"))
			{
				// The first five digits become an int and are searched in mobile_imsi,
				// unicom_imsi, then tel_imsi; e.g. "46012345..." gives 46012. Non-digits make
				// parseInt throw, giving PAD.
				int imsi_i = Integer.parseInt(imsi.substring(0,5));
				JSONArray list = config.getJSONArray("mobile_imsi");
				for(int i=0;i<list.length();i++){
	  				int item = list.getInt(i);
					if(item==imsi_i)
					{
						return MOBILE;

					}
				}

				list = config.getJSONArray("unicom_imsi");
				for(int i=0;i<list.length();i++){
	  				int item = list.getInt(i);
					if(item==imsi_i)
					{
						return UNICOM;

					}
				}

				list = config.getJSONArray("tel_imsi");
				for(int i=0;i<list.length();i++){
	  				int item = list.getInt(i);
					if(item==imsi_i)
					{
						return TEL;

					}
				}
				// A prefix-460 IMSI found in none of the three lists is treated as PAD.
				return PAD;

			}else if(imsi!=null&&imsi.startsWith("204"))//dianxin
			{
				ret = TEL;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Expands a template: N becomes a digit, c a lowercase letter, C an uppercase letter, and
	 * other characters are copied; e.g. "ab-NC" may give "ab-7Q".
	 */
	public String getOrderId(String tpl)
	{
		String c = tpl;
		if("".equals(tpl))
		{
			c = "offline_NNcCcCNNCCcc";
		}
		char[] list = c.toCharArray();

		Random r = new Random();
		String ret = "";

		for(int i=0;i<list.length;i++){
			if(list[i]=='N')
			{
				ret = ret + r.nextInt(10);//0-9
			}else if(list[i]=='c')
			{
				// 97 plus 0..25 spans 'a' to 'z'; the 65 below spans 'A' to 'Z'.
				ret = ret + (char)(97 + r.nextInt(26));//小写
			}else if(list[i]=='C')
			{
				ret = ret + (char)(65 + r.nextInt(26));//大写
			}else
			{
				ret = ret + list[i];
			}
		}
		return ret;
	}
	public void pay(final String src,final Object reply) throws Exception
	{
		int type = gettype();
		JSONArray channel_list = null;
		switch (type) {
			case UNKNOW:
				channel_list = config.getJSONArray("pay_unknow");break;
			case MOBILE:
				channel_list = config.getJSONArray("pay_mobile");break;
			case UNICOM:
				channel_list = config.getJSONArray("pay_unicom");break;
			case TEL:
				channel_list = config.getJSONArray("pay_tel");break;
			case PAD:
				channel_list = config.getJSONArray("pay_pad");break;
			default:
				break;
		}
		// Channel names are tried in order, and only the first whose config object contains the
		// request's fee_id is used.
		if(channel_list.length()>0)//hase suported in config
		{
			for(int i=0;i<channel_list.length();i++)
			{
				String c_name = channel_list.getString(i);
				// A listed channel without its own config object makes this throw, and exec then
				// reports -2.
				JSONObject channel = config.getJSONObject(c_name);

				JSONObject src_j = new JSONObject(src);
				String fee_id = src_j.getString("fee_id");
				if(channel.optJSONObject(fee_id)!=null)
				{
					JSONObject orignal_fee = channel.getJSONObject(fee_id);
					// The fee is re-parsed from text so that fields added below do not alter the
					// shared config.
					JSONObject fee = new JSONObject(orignal_fee.toString());

					JSONObject req = new JSONObject(src);
					req.put("method", "pay");

					// The outgoing request is the caller's src plus method, id -1, a generated
					// order id under two key spellings, and the fee as data.
					req.put("id", -1);
					String o_id = fee.optString("orderId", "");
					String orderId = getOrderId(o_id);
					req.put("orderId", orderId);
					req.put("order_id", orderId);
					fee.put("order_id", orderId);
					fee.put("orderId", orderId);
					req.put("data", fee);



					debug.out("channel name="+c_name);
					IPlugin p = Module.plugins.getPluginByName(c_name);
					req.put("channel_type", c_name);
					// fee is already held inside req, so these two fields still appear when req is
					// serialized.
					fee.put("type", c_name);
					fee.put("method", c_name);
					debug.out(req.toString());
					// The channel's result must be a JSON string; the reply carries a copy of src
					// with order time, order id (or "noOrderId") and success code.
					p.exec(req.toString(), new callback_interface() {

							@Override
							public void callback_fun( final Object result, final int success) {
								try {									
									String s = (String)result;
									JSONObject ret = new JSONObject(s);
									ret.put("method", "pay_result");
									JSONObject data = new JSONObject(src);
									data.put("id", 0);
									// Time of day only, e.g. 14:05:09 becomes "140509".
									SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("HHmmss");
									Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
									String   str   =   formatter.format(curDate);
									data.put("order_time",str);
									data.put("order",ret.optString("orderId","noOrderId"));
									data.put("ret",success);
									data.put("method","pay_result");
									data.put("ret", success);

									ret.put("data",data);

									// The caller is answered first, and the same object is then
									// extended with backend fields and stored. A src without an
									// integer fee makes getInt throw, so the reply is sent but the
									// record is not stored.
									service_callback.callback(reply,ret.toString(),success);

									ret.put("op", "set_backend_result");
									ret.put("type","BACKEND");

									ret.put("item_name",data.optString("item_name",""));
									ret.put("config",service.config);
									ret.put("result", success);
									ret.put("fee", data.getInt("fee"));
									ret.put("code", data.getString("fee_id"));
									ret.put("fee_id", data.getString("fee_id"));
									ret.put("id", 0);
									ret.put("channel_type", c_name);
									ret.put("orderId", ret.optString("orderId","noOrderId"));


									// The fee entry carries the outcome so the stored msg_list
									// records it.
									fee.put("ret",success);
									JSONArray msg_list = new JSONArray();
									msg_list.put(fee);
									ret.put("msg_list", msg_list);

									JSONObject write = new JSONObject();
									write.put("method", "write_db");
									write.put("type","str");
									write.put("value",ret.toString());
									Module.pthis.execute(UP.app,write.toString(),null);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}});

					// Only one channel is dispatched per pay call.
					return;
				}

			}
		}
	}
	/**
	 * Merges the support lists of all registered plugins, this one included, keeping first-seen
	 * order without duplicates.
	 */
	public void get_support(final String src,final Object reply) throws Exception
	{
		ArrayList<String> supports = new ArrayList<String>();
		List<IPlugin> plugins = Module.plugins.getAllPlugin();

		int count = plugins.size();
		for (int i = 0; i < count; i++){
  			IPlugin p = plugins.get(i);
			JSONObject info = new JSONObject(p.getInfo());
			JSONArray support = info.optJSONArray("support");
			if(support!=null)
			{
				int s_i = support.length();
				for(int j=0;j<s_i;j++)
				{
					String s = support.getString(j);
					boolean find = false;
					for(String each:supports)
					{
						if(s.equals(each))
						{
							find=true;
							break;
						}
					}
					if(!find)
					{
						supports.add(s);
					}
				}
			}
		}
		// Filter precedence: a JSON-array string in service.config, then an array stored there,
		// then the offline config's filter_support.
		String filter_s = service.config.optString("filter_support","");
		JSONArray filter = null;
		if(!"".equals(filter_s))
		{
			filter = new JSONArray(filter_s);
		}else
		{
			filter = service.config.optJSONArray("filter_support");
		}
		if(filter==null)
		{
			if(config!=null)
			{
				filter = config.optJSONArray("filter_support");
			}
		}
		if(filter!=null)
		{
			// Removal goes through the iterator, which avoids ConcurrentModificationException
			// while walking the list.
			for(Iterator<String> it = supports.iterator(); it.hasNext();)
			{
				String s=it.next();
				for(int i=0;i<filter.length();i++)
				{
					if(s.equals(filter.getString(i)))
					{
						it.remove();
						break;
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		json.put("method", "get_support");
		json.put("ret", 0);
		JSONArray data = new JSONArray();
		for(String s:supports)
		{
			data.put(s);
		}
		json.put("data", data);
		service_callback.callback(reply,json.toString(),0);
	}
	@Override
	public void exec(final String src,final Object reply) {
		JSONObject json;
		String method="";
		try {
			 json= new JSONObject(src);
			 method = json.optString("method","unknow");
			debug.out("offline exec src="+src);
			
			// The airplane-mode flag (0 or 1) is refreshed in service.config on every request.
			int isAirplaneMode = Settings.System.getInt(UP.app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,0);
			service.config.put("airmode", isAirplaneMode);
			
			if("pay".equals(method))
			{
				// only_pay_ui reroutes pay as pay_web through the module, passing the same reply
				// object.
				if(service.config.optBoolean("only_pay_ui",false))
				{
					json.put("method","pay_web");
					Module.pthis.execute(UP.app,json.toString(),reply);
				}else
				{
					pay(src,reply);
				}
			}else if("start_app".equals(method))
			{
				// The caller is answered with ret 0 at once; 500 ms later a get_support request
				// goes through the module with the same reply, so the caller gets a second reply.
				// Errors in that thread are ignored.
				json.put("ret", 0);
				service_callback.callback(reply,json.toString(),0);
				Thread t = new Thread(new Runnable(){
						public void run()
						{
							try {
								
								Thread.sleep(500);
								JSONObject s2= new JSONObject();
								s2.put("method", "get_support");
								Module.pthis.execute(UP.app,s2.toString(),reply);
							}catch(Exception e)
							{
								
							}
						}
					});
					t.start();
				
			}else 
			if("get_support".equals(method))
			{
				get_support(src,reply);
			}
			else {//other request,goto other plugins
				// Target precedence: service.config "<method>_enable", the offline config's same
				// key, the request's type, then the first other plugin supporting the method; e.g.
				// exit_game checks "exit_game_enable".
				String name = service.config.optString(method+"_enable","");
				if("".equals(name)&&(config!=null))
				{
					name=config.optString(method+"_enable","");
				}
				
				IPlugin plugin = null;
				if("".equals(name))
				{
					name = json.optString("type","");
				}
				if("".equals(name))
				{//取第一个支持该方法的其他插件
					List<IPlugin> plugins = Module.plugins.getPluginBySupport(method);
					for(IPlugin p:plugins)
					{
						if(p!=this)
						{
							plugin=p;
							break;
						}
					}
				}else
				{
					//config 中有设置
					plugin = Module.plugins.getPluginByName(name);

				}
				debug.out("req=="+json.toString());
				// A missing target, or one that resolves to this plugin, is answered with -2
				// instead of being forwarded.
				if(plugin==null||plugin==this)
				{//method not found
					// error code = -2
					json.put("ret", -2);
					service_callback.callback(reply,json.toString(),-2);
				}else
				{
					plugin.exec(src,reply);
				}
			}

		} catch (Exception e) {
			// Failures are answered with -2, pay being renamed pay_result with "exception" order
			// markers. The whole service.config is attached and the record stored via write_db. If
			// src is not valid JSON, the re-parse throws and nothing is sent.
			e.printStackTrace();
			try {
				json= new JSONObject(src);
				method = json.optString("method","unknow");

				if(method.equals("pay"))
				{
					json.put("method", "pay_result");
					json.put("op", "pay_result");
					json.put("order", "exception");
					json.put("orderId", "exception");
				}else json.put("op",method);
				
				json.put("ret", -2);
				json.put("config",service.config);

				service_callback.callback(reply,json.toString(),-2);
				
				JSONObject write = new JSONObject();
				write.put("method", "write_db");
				write.put("type","str");
				write.put("value",json.toString());
				Module.pthis.execute(UP.app,write.toString(),null);
			} catch (Exception e1) {
			}

		}
	}
	/**
	 * The lifecycle hooks do nothing for this plugin.
	 */
	public void onResume(String src, Object reply) {

	}
	public void onPause(String src, Object reply) {

	}
	public void onDestroy(String src, Object reply) {

	}
	public void onNewIntent(String src, Object reply) {

	}
	public void onActivityResult(String src, Object reply) {

	}
}
