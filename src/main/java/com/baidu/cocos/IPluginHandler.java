/*
 * Called by CocosChannel.invokePlugin with the JS method name and value.
 */
package com.baidu.cocos;

public interface IPluginHandler {
    String handleMessage(String method, String value);
}
