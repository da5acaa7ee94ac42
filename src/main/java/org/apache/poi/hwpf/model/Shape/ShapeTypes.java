package org.apache.poi.hwpf.model.Shape;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Utility class to provide shape type names from its id's
 */
public final class ShapeTypes implements org.apache.poi.e.a.ShapeTypeIds
{
    public static final HashMap types = new HashMap();

    /**
     * Maps each Integer constant of org.apache.poi.e.a.ShapeTypeIds to its field name. If two constants share
     * a value, the one visited later wins.
     */
    static
    {
        try
        {
            Field [] fields = org.apache.poi.e.a.ShapeTypeIds.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                Object t = fields[i].get(null);
                if (t instanceof Integer)
                {
                    types.put(t, fields[i].getName());
                }
            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public static String typeName(int type)
    {
        // Returns null for an id with no constant.
        return (String) types.get(type);
    }
}
