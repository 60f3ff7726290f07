/*
 * Supplies OSS federation credentials read from the "STS" SharedPreferences each time the SDK
 * asks, falling back key by key to the values given at construction. The expiration string is
 * parsed as a long, and a non-numeric one becomes a ClientException.
 */
package com.gr.aliyun;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * OSS 的 STS 凭证提供者：凭证取自 "STS" 存储（Default 取到后存入），存储里没有时用构造时给的值
 */
public class STSGetter extends OSSFederationCredentialProvider {

    private Context context;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    /**
     * @param expiration 过期时间（秒）
     */
    public STSGetter(Context context, String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        // Default 会在凭证快过期时重新获取并存入 "STS"，所以每次都读最新存的值
        SharedPreferences sp = context.getSharedPreferences("STS", Context.MODE_PRIVATE);
        // Each key falls back on its own, so stored and constructor values can mix if only some
        // keys are saved.
        String ak = sp.getString("accessKeyId", accessKeyId);
        String sk = sp.getString("accessKeySecret", accessKeySecret);
        String token = sp.getString("securityToken", securityToken);
        String expir = sp.getString("expiration", expiration);
        try {
            // For example, an expiration of "3600" parses to 3600L; a null or non-numeric value
            // throws NumberFormatException, which is rethrown below.
            return new OSSFederationToken(ak, sk, token, Long.parseLong(expir));
        } catch (NumberFormatException e) {
            throw new ClientException("STS expiration is not a number: " + expir, e);
        }
    }
}
