// Stand-in for the JavaObject library: calls methods of an object or class by reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    private boolean isStatic;

    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        isStatic = true;
        return this;
    }

    /** Runs the public method with that name and number of parameters. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Class<?> type = isStatic ? (Class<?>) getObject() : getObject().getClass();
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                return m.invoke(isStatic ? null : getObject(), args);
        }
        throw new NoSuchMethodException(name);
    }
}
