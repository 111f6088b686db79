/*
 * Base type for parsed advertisement records: it is Serializable and requires subclasses to render
 * a human-readable report from a Context. Its toString lists the runtime class's own fields by
 * reflection, one "name:value" line each, but only when Trace.DEBUG_MODE is on; otherwise it
 * returns the default Object text.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.utils.Trace;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class DTOManafactureBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Takes a Context so subclasses can look up localized text, as the V2 subclass does for its
     * display flags.
     */
    public abstract String getDebugDisplayedString(Context context);
    
    @Override
    public String toString() {
        if (!Trace.DEBUG_MODE){
            return super.toString();
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("Parsed scanned manufacture info => ");
        try {
            // getDeclaredFields covers only fields declared on the runtime subclass, not inherited
            // ones, and the order it returns them in is not guaranteed.
            Field[] allFields = this.getClass().getDeclaredFields();
            for (Field field : allFields) {
                boolean accessible = field.isAccessible();
                field.setAccessible(true);

                if (!"serialVersionUID".equalsIgnoreCase(field.getName())){
                    // Primitive fields come back boxed, so an int field matches Integer below.
                    // Long, short, char and other types match no branch and are left out, as are
                    // null values such as an unset String.
                    Object object = field.get(this);

                    if (object instanceof Integer) {
                        Integer value = field.getInt(this);
                        sb.append("\n + " + field.getName() + ":");
                        sb.append(value);
                    }

                    if (object instanceof Double) {
                        Double value = field.getDouble(this);
                        sb.append("\n + " + field.getName() + ":");
                        String hex = Double.toString(value);
                        sb.append(hex);
                    }

                    if (object instanceof Float) {
                        Float value = field.getFloat(this);
                        sb.append("\n + " + field.getName() + ":");
                        String hex = Float.toString(value);
                        sb.append((hex));
                    }

                    if (object instanceof Byte) {
                        Byte value = field.getByte(this);
                        sb.append("\n + " + field.getName() + ":");
                        String hex = Byte.toString(value);
                        sb.append(hex);
                    }

                    if (object instanceof String) {
                        Object value = field.get(this);
                        sb.append("\n + " + field.getName() + ":");
                        sb.append(value);
                    }

                    if (object instanceof Boolean) {
                        Boolean value = field.getBoolean(this);
                        sb.append("\n + " + field.getName() + ":");
                        sb.append(value);
                    }
                    field.setAccessible(accessible);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
