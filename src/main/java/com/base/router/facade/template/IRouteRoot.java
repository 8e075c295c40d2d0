/*
 * Router.init has each root table register one entry per group, keyed by group name.
 */
package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

public interface IRouteRoot {
    void loadInto(Map<String, RouteMeta> atlas);
}
