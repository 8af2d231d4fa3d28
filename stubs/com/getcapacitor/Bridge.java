// Stand-in for Capacitor's Bridge, the host program's core, which is built on AndroidX parts that cannot be
// built here. It holds one instance of each registered plugin and dispatches a call by plugin name and
// method name, as the web code would.
package com.getcapacitor;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Bridge {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Bridge(AppCompatActivity activity, List<Class<? extends Plugin>> pluginClasses) {
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.load(this, activity);
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), e);
            }
        }
    }

    public Set<String> getPluginNames() {
        return plugins.keySet();
    }

    public void executeOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Runs the plugin's @PluginMethod; an unknown plugin or method, or a thrown exception, rejects the call. */
    public void callPluginMethod(String pluginName, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            call.reject("Plugin " + pluginName + " is not registered");
            return;
        }
        try {
            Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
            if (!method.isAnnotationPresent(PluginMethod.class)) {
                throw new NoSuchMethodException();
            }
            method.invoke(plugin, call);
        } catch (NoSuchMethodException e) {
            call.reject("Method " + methodName + " is not on plugin " + pluginName);
        } catch (InvocationTargetException e) {
            call.reject(e.getCause().getMessage());
        } catch (IllegalAccessException e) {
            call.reject(e.getMessage());
        }
    }
}
