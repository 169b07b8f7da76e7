package com.hq;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import com.eq4096.up.core.UP;

import java.util.HashMap;

import org.hq.BaseApp;
import org.hq.config.GameConfig;
import org.hq.config.GameProps;
import org.hq.sdk.BasePay;
import org.hq.util.EvtToC;
import org.hq.util.GameUtils;
import org.hq.util.SdkHelper;
import org.hq.util.feeCtrl;
import org.json.JSONArray;
import org.json.JSONObject;

public class HaoXinNPay extends BasePay {

    private static String EXIT_GAME = "exit_game";
    private static String MORE_GAME = "more_game";
    private static String SOUND_ENABLE = "sound_enable";
    private static String PAUSE_GAME = "pause_game";
    private static String GET_SUPPORT = "get_support";
    private static String GET_CONFIG = "get_config_new";
    private static String AD_banner = "banner";
    private static String AD_splash = "splash";
    private static String AD_interstitial = "interstitial";

    public HashMap<Integer, Integer> feeIdMap = new HashMap<Integer, Integer>();

    private UP sdk;
    private static String apiurl = "";
    private static  String qqgroup = "";
    private static  String umengchanel = "";
    private static boolean adshowsuccess = false;
    private static boolean _isNewReq = true;
    private static boolean _hasAd = false;

    public  HashMap<String, feeCtrl> changeMap = new HashMap<String, feeCtrl>();
    private static JSONArray suports = null;
    private static int feectrlCnt=7;

    private String getSupport(String key){
        if (suports == null)
            return "";
        try{

            for (int i = 0; i < suports.length(); i++) {
                String value = (String) suports.get(i);
                if(value.equals(key)){
                    return "true";
                }
            }
        }catch (Exception e){}
        return "false";
    }

    @Override
    public String getName() {
        return "yidong";
    }

    private void reqhasAd( String type,String code){
        try{
            JSONObject req = new JSONObject();
            req.put("method","has_ad");
            req.put("type",type);
            req.put("code",code);
            UP.req(req.toString());

        }catch (Exception ex){
            Log.i(getName(), "sendMsgError"+type);
        }
    }
    @Override
    public boolean hasHXVedio(String parames){
        super.hasHXVedio(parames);
        Log.i(getName(), "fufufufufuf:hasHXVedio"+_isNewReq+"   "+_hasAd);
        String[] pare = parames.split("\\|");
        String type = pare[0];
        String code = pare[1];
        if(_isNewReq){
            _hasAd = false;
            _isNewReq = false;
            reqhasAd(type,code);
        }
        else{
            if(_hasAd){
                return true;
            }
            reqhasAd(type,code);
        }
        return _hasAd;
    }

    @Override
    public void init() {
        super.init();
        Log.i(getName(), "fufufufufuf:initstart");
        UP.onCreate(GameConfig.activity, GameConfig.appbundle);

        Log.i(getName(), "fufufufufuf:init");
        UP.registerHandler(new ClientHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UP.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        UP.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        UP.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UP.onResume();
    }


    @Override
    public void pay(GameProps p) {
        super.pay(p);
        Log.i(getName(), "fufufufufuf:pay");

        feeIdMap.put(Integer.parseInt(p.getPntNum()), p.id);
        UP.pay(String.valueOf(Integer.parseInt(p.getPntNum())), p.getPropsRMB(), "", p.getPropsName(), p.getPointDesc());
    }


    public void sendAd(String ad_type){
        
        if(specialGet("hasAd", "").equals("true")){
            try{
                JSONObject req = new JSONObject();
                req.put("method","get_ad");
                req.put("action","");
                req.put("ad_type",ad_type);
                if(ad_type.equals(AD_banner))
                    req.put("position", Gravity.TOP);
                UP.req(req.toString());

            }catch (Exception ex){
                Log.i(getName(), "sendMsgError"+ad_type);
            }
        }

    }

    public void sendMsg(String msg ){
        try{
            JSONObject req = new JSONObject();
            req.put("method", msg);
            req.put("action", "");
            UP.req(req.toString());

        }catch (Exception ex){
            Log.i(getName(), "sendMsgError"+msg);
        }
    }

    public void sdkMsg(Message msg) {

        String data = (String) msg.obj;
        Log.i(getName(), msg.what + " client receive from server: " + data);
        try {
            Log.i(getName(), " kai shi jie xi");
            JSONObject json = new JSONObject(data);
            int ret = json.getInt("ret");
            String method = json.getString("method");
            Log.i(getName(), "method:" + method+":"+data);

            if(method.equals("pay_result")){
                JSONObject rdata = json.getJSONObject("data");
                int fee_id = rdata.getInt("fee_id");

                // 充值结果
                if (ret == 0) {
                    buySuccess(true, fee_id);
                } else {
                    buySuccess(false, fee_id);
                }

            }else if(method.equals("start_app")){
                sendMsg(GET_CONFIG);
            }else if(method.equals("has_ad")){
                if(json.has("ret") && json.getInt("ret")==0){
                    _hasAd = true;
                }else{
                    _hasAd = false;
                }
            }
            else if(method.equals("get_ad")){
                Log.i(getName(), "method1:" + method+":"+ json.getString("type")+":"+ json.getString("code"));
                if(json.getString("type").equals("video") ){
                    if(!json.has("event"))
                        return;
                    Log.i(getName(), "method2:" + method+":"+ json.getString("type")+":"+ json.getString("code")+json.getString("event"));
                    if(json.getString("event").equals("ready")){
                        adshowsuccess = false;
                        Log.i(getName(), "ready" + adshowsuccess);
                    }
                    else if(json.getString("event").equals("finish")){
                        adshowsuccess = true;
                        Log.i(getName(), "finish" + adshowsuccess);
                    }else if(json.getString("event").equals("skip")){
                        adshowsuccess = false;
                        Log.i(getName(), "close" + adshowsuccess);
                        BaseApp.appStatic.videoResultJava(adshowsuccess, "haoxinvedio");
                    }else if(json.getString("event").equals("close")){
                        Log.i(getName(), "close" + adshowsuccess);
                        BaseApp.appStatic.videoResultJava(adshowsuccess, "haoxinvedio");
                    }
                }
            }else if(method.equals(GET_SUPPORT)){
                JSONArray jsons = json.getJSONArray("data");
                suports = jsons;
                if(getSupport(MORE_GAME).equals("true")){
                    Log.i(getName(), "send more game true");
                    GameUtils.dispatchEvtToC(EvtToC.EVT_MORE_GAME.getVal());
                }

                sendAd(AD_banner);
            }else if(method.equals(SOUND_ENABLE)){
                JSONObject rdata = json.getJSONObject("data");
                //是否打开声音 bool  true：打开 false：关闭
                boolean enable = rdata.getBoolean("enable");
                if (enable) {
                    GameUtils.dispatchEvtToC(EvtToC.EVT_SOUND_ON.getVal());
                } else {
                    GameUtils.dispatchEvtToC(EvtToC.EVT_SOUND_OFF.getVal());
                }

            }else if(method.equals(EXIT_GAME)){
                if (ret == 0) {
                    // 退出游戏
                    GameUtils.dispatchEvtToC(EvtToC.EVT_CLOSE.getVal());
                } else {
                    // 取消退出游戏
                    GameUtils.dispatchEvtToC(EvtToC.EVT_CLOSE_EXIT.getVal());
                }

            }
            else if(method.equals(GET_CONFIG)) {
                JSONObject rdata = json.getJSONObject("data");
                if(rdata.has("payscreen")){
                    String ps=rdata.getString("payscreen");//是否准备开启计费点A以外的计费点
                    if(!ps.equals("A"))
                        BaseApp.appStatic.setChangeUIVar(1);
                }
                if(rdata.has("c1")){
                    int c1 = rdata.getInt("c1");
                    BaseApp.appStatic.setCanShowAds(c1>0);
                }
                if(rdata.has("c2"))
                {
                    qqgroup ="";
                    String groupstr = rdata.getString("c2");
                    if(!groupstr.equals(""))
                    {
                        try {
                            JSONObject jObject = new JSONObject(groupstr);
                            JSONArray simpArr = null;
                            if(jObject.has("notice"))
                                simpArr = jObject.getJSONArray("notice");
                            for (int i = 0; i < simpArr.length(); i++) {
                                JSONObject noticeItem = simpArr.getJSONObject(i);
                                if(!qqgroup.equals(""))
                                    qqgroup+="|";
                                String am = noticeItem.getString("type")+","+noticeItem.getString("title")+","+noticeItem.getString("value")+","+noticeItem.getString("hot");
                                qqgroup+= am;
                                Log.i(getName(), "sdk on handleMessage" +am);
                            }
                            Log.i(getName(), "sdk on handleMessage end" +qqgroup);
                        }
                        catch (Exception e){

                        }
                    }

                }
                if(rdata.has("c3")){
                    int c3 = rdata.getInt("c3");
                    BaseApp.appStatic.setCanShowNative(c3>0);
                }
                if(rdata.has("c4")) {
                    String trybuy = rdata.getString("c4");
                    if(!trybuy.equals("")) {
                        JSONObject config = new JSONObject(trybuy);
                        int trybuystr = config.getInt("trybuy");
                        Log.i(getName(), "isCanShowConfirmation"+trybuy+"  "+trybuystr);
                        BaseApp.appStatic.setCanShowConfirmation(trybuystr>0);
                    }
                }
                if(rdata.has("ad_support")) {
                    JSONArray jsons = rdata.getJSONArray("ad_support");
                    BaseApp.appStatic.setCanShowVideo(false);
                    BaseApp.appStatic.setCanShowInterstitias(false);
                    try{

                        for (int i = 0; i < jsons.length(); i++) {
                            String value = (String) jsons.get(i);
                            if(value.equals("video"))
                            {
                                BaseApp.appStatic.setCanShowVideo(true);
                            }else if(value.equals("interstitial")){
                                BaseApp.appStatic.setCanShowInterstitias(true);
                            }
                        }
                    }catch (Exception e){}
                }
                if(rdata.has("api_url")) {
                    apiurl = rdata.getString("api_url")+"api";
                    Log.i(getName(), "url = "+apiurl);
                }

                if(rdata.has("payid_config")) {
                    changeMap.clear();
                    JSONArray simpArr = new JSONArray(rdata.getString("payid_config"));
                    Log.i(getName(), "arrlength "+simpArr.length());
                    for (int i = 0; i < simpArr.length(); i++) {
                        JSONObject temp = simpArr.getJSONObject(i);
                        String paycode = temp.getString("paycode");
                        JSONObject value = temp.getJSONObject("value");

                        feeCtrl f = new feeCtrl();
                        for (int n = 0; n < feectrlCnt; n++) {
                            String fname = String.format("p%d",n);
                            int vlue = Integer.parseInt(value.getString(fname));

                            if (n == 0)
                                f.isCanPop = vlue;
                            else if (n == 1)
                                f.isPayClarity = vlue;
                            else if (n == 2)
                                f.isBtnDisplay = vlue;
                            else if (n == 3)
                                f.isHandleClick = vlue;
                            else if (n == 4)
                                f.isCloseButtonPos = vlue;
                            else if (n == 5)
                                f.isCloseButtonClarity = vlue;
                            else if (n == 6)
                                f.isFigureAni = vlue;
                        }
                        changeMap.put(paycode, f);
                    }
                }
                hasAd = rdata.optBoolean("ad_enable",false);
            }
        } catch (Exception e) {
            Log.i(getName(), "sdk on handleMessage" +e);
        }
    }

    private boolean hasAd = false;
    @Override
    public String specialGet(String cmd, String parames) {
        String retString = "";
        if(cmd.equals("hasMoreGames")){
            retString =getSupport(MORE_GAME);
        }
        else if(cmd.equals("isSdkExit")){
            return getSupport(EXIT_GAME);
        }
        else if(cmd.equals("sdkExit")){
            sendMsg(EXIT_GAME);
        }else if(cmd.equals("hasAd")){
            if (hasAd) {
                return "true";
            }
            return "false";
        }
        else if(cmd.equals("signConfirm")){
            if(parames.equals("pid")){
                return SdkHelper.getMataData("PID");
            }
            else if(parames.equals("cid")){
                return SdkHelper.getMataData("CID");
            }
            else if(parames.equals("app_id")){
                return SdkHelper.getMataData("APPID");
            }
            else if(parames.equals("md5")){
                return GameUtils.getSignMd5();
            }
            else if(parames.equals("packagename")){
                return SdkHelper.getPackagename();
            }
            else if(parames.equals("umengChanel")){
                return umengchanel;
            }
            else if(parames.equals("url")){
                return apiurl;
            }
            else if(parames.equals("QQGroup")){
                return qqgroup;
            }
        }
        else if(cmd.equals("changePara"))
        {
            // parames is "<field>_<paycode>"
            String[] pare = parames.split("_");
            if (pare.length < 2)
                return "";
            String str = pare[1];
            if (!changeMap.containsKey(str))
                return "0";
            if (BaseApp.appStatic.getChangeUIVar() == 0)
                return "0";

            feeCtrl f = changeMap.get(str);
            if (pare[0].equals("isCanPop")) {
                return Integer.toString(f.isCanPop);
            } else if (pare[0].equals("isPayClarity")) {
                return Integer.toString(f.isPayClarity);
            } else if (pare[0].equals("isBtnDisplay")) {
                return Integer.toString(f.isBtnDisplay);
            } else if (pare[0].equals("isHandleClick")) {
                return Integer.toString(f.isHandleClick);
            } else if (pare[0].equals("isCloseButtonPos")) {
                return Integer.toString(f.isCloseButtonPos);
            } else if (pare[0].equals("isCloseButtonClarity")) {
                return Integer.toString(f.isCloseButtonClarity);
            } else if (pare[0].equals("isFigureAni")) {
                return Integer.toString(f.isFigureAni);
            }
        }
        return retString;
    }

    @Override
    public void showAD(String parames) {
        super.showAD(parames);
        _isNewReq = true;
        Log.i(getName(), "fufufufufuf:"+parames);
        String[] pare = parames.split("\\|");
        Log.e(GameConfig.GAME, "showAD:"+parames);
        String type = pare[0];
        String code = pare[1];
        try{
            JSONObject req = new JSONObject();
            req.put("method","get_ad");
            req.put("type",type);
            req.put("code",code);
            UP.req(req.toString());
        }catch (Exception ex){
            Log.i(getName(), "sendMsgError"+type);
        }
    }

    @Override
    public void specialCall(String cmd, String parames) {
        if(cmd.equals("moreGames")){
            sendMsg(MORE_GAME);
        }else if(cmd.equals(EXIT_GAME)){
            sendMsg(EXIT_GAME);
        }else if(cmd.equals(SOUND_ENABLE)){
            sendMsg(SOUND_ENABLE);
        }else if(cmd.equals("GAME_PAUSE")){
            sendMsg(PAUSE_GAME);
            sendAd(AD_interstitial);
        }
    }
}
