/*
 * Loads the CPS channel configuration from the lg-cps-sdk-services.json asset once, when the
 * singleton is constructed, and serves parameter lookups from it. The file is read as UTF-8 and
 * parsed as JSON, or decoded first when plain parsing fails. A non-empty simpleCps field marks a
 * simple channel and leaves injection off. Otherwise the parsed mapping becomes cpsParamsParser
 * and injection is enabled. If loading fails, for example when the asset is missing, injection
 * stays off and the no-argument parser remains.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppContextHolder;
import union.game.sdk.core.base.common.util.CpsStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 *  CPS参数注入：从assets中读取【CodeId映射表】，
 *  第三方的广告参数从映射表中获取，
 *  用前需要先判断 {@link Cps#isEnable()} 是否开启cps。
 */
public class Cps implements ICpsInject {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object.
     */
    public static volatile Cps cps;
    public boolean mEnableInject = false;

    /**
     *  简单的CPS渠道
     *  配置中带有simpleCps字段时不再解析映射表
     */
    public boolean mIsSimpleCpsChannel = false;

    public String mSimpleCpsChannel = "";

    public CpsParamsParser cpsParamsParser;


    public static Cps getInstance(){
        if (cps == null){
            synchronized (Cps.class){
                if (cps == null){
                    cps = new Cps();
                }
            }
        }
        return cps;
    }

    //只负责获取 cps子厂商的第三方广告 codeid 映射
    public Cps (){
        // Assigned before init so that lookups have a parser even when asset loading fails.
        cpsParamsParser = new CpsParamsParser();
        init();
    }

    private void init(){
        long start = System.currentTimeMillis();
        // The asset is read in the constructor, so AppContextHolder must already hold a context
        // before the first getInstance call.
        initFromAssets(AppContextHolder.getContext());
        CpsLog.d("CPS初始化耗时：" + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public boolean isEnable() {
        return mEnableInject;
    }

    /**
     *   未开启cps时默认允许push
     */
    @Override
    public boolean isPushEnable() {
        // Without CPS injection, push stays allowed; with it, the mapping's hasPush flag decides.
        if (isEnable()){
            CpsLog.d("cps有push： " + cpsParamsParser.hasPush);
            return cpsParamsParser.hasPush;
        }
        return true;
    }

    /**
     * 简单的cps渠道
     * 不用再替换第三方sdk参数，也不用再解析映射表
     */
    @Override
    public boolean isSimpleCpsChannel() {
        return mIsSimpleCpsChannel;
    }

    private boolean initFromAssets(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("lg-cps-sdk-services.json");
            String string = inputStream2Str(inputStream);
            JSONObject jsonObject = decrypt(string);

            //是否简单的cps 渠道
            if (fastSimpleCpsInit(jsonObject)) {
                CpsLog.d("初始化cps配置成功", "简单的CPS渠道");
                return true;
            }
            cpsParamsParser = new CpsParamsParser(jsonObject);
            mEnableInject = true;
            CpsLog.d("初始化cps配置成功", "换参数的CPS渠道");

        } catch (Exception e) {
            CpsLog.d("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
            // init ignores this false result, and mEnableInject stays false.
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {}
            }
        }
        return true;
    }

    private boolean fastSimpleCpsInit( JSONObject jsonObject){
        String simpleCps = jsonObject.optString("simpleCps");
        if (!TextUtils.isEmpty(simpleCps)) {
            mIsSimpleCpsChannel = true;
            mSimpleCpsChannel = simpleCps;
            return true;
        }
        return mIsSimpleCpsChannel;
    }


    public static JSONObject decrypt(String cpsJsonInfo) throws Exception {
        JSONObject origin;
        try {
            // Plain JSON is tried first; any parse failure switches to CpsStringDecoder, and a
            // failure there propagates to initFromAssets.
            origin = new JSONObject(cpsJsonInfo);
        } catch (Exception e) {
            //解析异常，走解密
            String s = CpsStringDecoder.decode(cpsJsonInfo);
            CpsLog.d("解析sdk参数成功： " + s);
            origin = new JSONObject(s); //有异常就让外头捕获
        }
        return origin;
    }


    /**
     * 以UTF-8读取输入流的全部内容
     */
    public static String inputStream2Str(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 8];
        int count;
        // Reads 8 KB chunks until the end of the stream; the caller stays responsible for closing
        // it.
        while ((count = in.read(buffer)) != -1) {
            baos.write(buffer, 0, count);
        }
        return baos.toString("UTF-8");
    }

    @Override
    public String getAdCpsCodeId(String codeId) {
        if (!isEnable()) {
            return null;
        }
        // Returns null whenever injection is off, including on simple channels.
        return cpsParamsParser.adParams.get(codeId);
    }

    @Override
    public String cpReplace(String toCheck) {
        // Unlike getAdCpsCodeId, this does not check isEnable, so it reads the current parser even
        // when injection is off.
        String ret = cpsParamsParser.cpSelfParams.get(toCheck);
        if (TextUtils.isEmpty(ret)){
            // forceE already throws when CPS logging is on; otherwise the exception below is
            // thrown, so a missing or empty parameter always ends in a RuntimeException.
            CpsLog.forceE("cp替换三方sdk参数失败:参数=" + toCheck);
            throw new RuntimeException("cp替换三方sdk参数失败:参数=" + toCheck);
        }
        CpsLog.d("cpReplace替换参数: 参数"+toCheck + "====>"+ret );
        return ret;
    }

}
