/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties
 * get(String) method. The constructor runs once through getInstance and looks for the class first
 * with Class.forName, then through the system class loader. It stores the Method in a static
 * field, which stays null if lookup fails. getProperty invokes it and returns a trimmed string. A
 * null key, a missing method, a failed call or a null result all yield an empty string.
 */
package ui.immersive.util;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertiesReader {

    public static SystemPropertiesReader instance;


    public static Method getMethod = null;

    public SystemPropertiesReader() {
        Class<?> SystemPropertiesClass = null;
        try {
            SystemPropertiesClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            Log.e("c", e.getMessage());
            try {

                // This second attempt runs only when Class.forName could not find the class.
                SystemPropertiesClass = ClassLoader.getSystemClassLoader()
                        .loadClass("android.os.SystemProperties");
            } catch (ClassNotFoundException cnfe) {
                Log.e("c", cnfe.getMessage());
                SystemPropertiesClass = null;
            }
        }
        if(null!=SystemPropertiesClass) {
            try {
                getMethod = SystemPropertiesClass.getMethod("get", String.class);
            } catch (Exception e) {
                Log.e("c", e.getMessage());
            }
        }
    }

    public static SystemPropertiesReader getInstance() {
        if (null == instance) {
            // The instance is checked again under the class lock, so threads that raced past the
            // first check build only one reader.
            synchronized (SystemPropertiesReader.class) {
                if (null == instance) {
                    instance = new SystemPropertiesReader();
                }
            }
        }
        return instance;
    }

    public final String getProperty(String key){
        String resource = "";
        if(null==key){
            return resource;
        }
        try {
            if(null!=getMethod) {
                // A null receiver is passed because get is called as a static method.
                resource = (String) getMethod.invoke(null, key);
            }
        } catch (Exception e) {
        }
        // Turns a null result into an empty string and trims surrounding whitespace.
        resource = (resource != null) ? resource.trim() : "";
        return resource;
    }

}
