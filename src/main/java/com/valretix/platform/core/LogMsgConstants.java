/*
 * Gives, for example, "Illegal params, appKey is empty" when name is "appKey".
 */
package com.valretix.platform.core;

/**
 * 日志文案
 */
public class LogMsgConstants {

    public static String getParameterEmptyLogger(String name) {
        return "Illegal params, " + name + " is empty";
    }
}
