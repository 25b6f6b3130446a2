// Plain stand-in for Happy Mall's server functions on AWS Lambda (the game's server is not rebuilt):
// hms_* functions echo their parameters back, hl_gp_iap_ping answers 0, and hl_gp_iap_verify refuses every
// receipt (code "c") unless a test's own call to SetVerifyCode sets another answer
package com.amazonaws.mobileconnectors.lambdainvoker;

public class GameServer {
    private static String s_szVerifyCode = "c";

    public static void SetVerifyCode(String szCode) {
        s_szVerifyCode = szCode;
    }

    static String Invoke(String szFunction, String szParamJson) {
        if (szFunction.startsWith("hms_")) {
            return szParamJson;
        }
        if (szFunction.equals("hl_gp_iap_ping")) {
            return "0";
        }
        if (szFunction.equals("hl_gp_iap_verify")) {
            return "{\"code\":\"" + s_szVerifyCode + "\"}";
        }
        throw new IllegalArgumentException("no such function: " + szFunction);
    }
}
