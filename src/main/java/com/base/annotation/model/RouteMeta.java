/*
 * Holds where a route leads: its kind, its destination class name, its path and the loader that
 * resolves the class. Generated tables create entries through build. Router reads the type and
 * path, and calls getDestination only when it navigates.
 */
package com.base.annotation.model;

import com.base.annotation.enums.RouteType;

import java.util.Map;

/**
 * One entry of a generated route table. The class is resolved through the table's loader only
 * when the route is used.
 */
public class RouteMeta {
    private final ClassLoader loader;
    private final RouteType type;
    private final String className;
    private final String path;

    private RouteMeta(ClassLoader loader, RouteType type, String className, String path) {
        this.loader = loader;
        this.type = type;
        this.className = className;
        this.path = path;
    }

    public static RouteMeta build(ClassLoader loader, RouteType type, String className, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra) {
        return new RouteMeta(loader, type, className, path);
    }

    public RouteType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    /**
     * Loads and initializes the class through the table's loader. A missing class raises
     * ClassNotFoundException, which Router logs and turns into a null result.
     */
    public Class<?> getDestination() throws ClassNotFoundException {
        return Class.forName(className, true, loader);
    }
}
