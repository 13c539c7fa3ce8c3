package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x Lua bridge. There is no Lua here: a call logs the Lua global's name
 * and its argument, as "name: value" under the tag "Cocos2dxLuaJavaBridge".
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + ": " + value);
        // Fixed 0, where the engine returns the Lua call's result.
        return 0;
    }
}
