/*
 * Stand-in for the Cocos2d-x engine's JS bridge (no JS engine runs here): it prints the script
 * that the engine would evaluate.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        System.out.println("evalString: " + value);
        return 0;
    }
}
