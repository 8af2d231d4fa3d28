// Stand-in for Capacitor's JSObject (the host program cannot be built here): a JSONObject.
package com.getcapacitor;

import org.json.JSONObject;

public class JSObject extends JSONObject {
}
