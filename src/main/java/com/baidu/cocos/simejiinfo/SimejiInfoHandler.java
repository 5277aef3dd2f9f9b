/*
 * Answers "getOpenId" with SimejiInfo.getOpenId's result and any other method id with "".
 */
package com.baidu.cocos.simejiinfo;

import com.baidu.cocos.IPluginHandler;

public class SimejiInfoHandler implements IPluginHandler {

    @Override
    public String handleMessage(String methodId, String params) {
        switch (methodId) {
            case "getOpenId":
                return SimejiInfo.getOpenId();
        }
        return "";
    }
}
